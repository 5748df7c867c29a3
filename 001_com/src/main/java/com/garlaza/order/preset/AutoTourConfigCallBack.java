package com.garlaza.order.preset;

/**
 * Status uses the same 101-based range as MotionDetectCallBack.
 */
public interface AutoTourConfigCallBack{
    /**
     * @param status 定时预置位状态信息
     *           101：获取失败
     *           102：该功能禁用
     *           103：该功能启用
     *           104：设置预置点信息成功
     *           105：设置定时预置位信息失败
     * @param curiseTimeList 定时预置位列表
     */
    void onConfig(int status, CuriseTime[] curiseTimeList);
}
