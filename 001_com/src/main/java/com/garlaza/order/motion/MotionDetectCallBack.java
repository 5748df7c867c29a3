package com.garlaza.order.motion;

/**
 * 移动侦测信息（从设备获取的状态回调）
 * 101：获取失败
 * 102：功能禁用
 * 103：功能启用
 * 104：设置移动侦测信息成功
 * 105：设置移动侦测信息失败
 * 106：获取移动侦测信息成功
 * 107：获取移动侦测信息失败
 */
public interface MotionDetectCallBack {
    /**
     * Codes start at 101, so they do not match the 0–4 codes of the human and mask callbacks.
     */
    void onStatus(int status);
}
