package com.garlaza.order.track;

/**
 * 自动追踪检测（从设备获取的状态回调）
 * 1：该功能禁用
 * 2：该功能启用
 * 3：设置自动追踪检测成功
 * 4：设置自动追踪检测失败
 */
public interface DetectTrackCallBack{
    /**
     * There is no code for a failed read, unlike the 0 in HumanDetectionCallBack.
     */
    void onStatus(int status);
}
