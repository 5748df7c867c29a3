package com.garlaza.order.human;

/**
 * 人体侦测信息（从设备获取的状态回调）
 * 0：获取失败
 * 1：功能禁用
 * 2：功能启用
 * 3：设置人体侦测信息成功
 * 4：设置人体侦测信息失败
 */
public interface HumanDetectionCallBack{
    /**
     * 0 is a failed read, 1 and 2 report the current state, and 3 and 4 report the result of a
     * set.
     */
    void onStatus(int status);
}
