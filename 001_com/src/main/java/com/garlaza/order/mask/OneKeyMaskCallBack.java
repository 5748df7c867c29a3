package com.garlaza.order.mask;

/**
 * 一键屏蔽视频信息（从设备获取的状态回调）
 * 0：获取失败
 * 1：功能禁用
 * 2：功能启用
 * 3：设置一键屏蔽视频信息成功
 * 4：设置一键屏蔽视频信息失败
 */
public interface OneKeyMaskCallBack{
    /**
     * Uses the same 0–4 scheme as HumanDetectionCallBack.
     */
    void onStatus(int status);
}
