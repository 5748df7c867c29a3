package com.garlaza.order.light;

/**
 * 指示灯状态回调
 * 0：设置获取信息失败
 * 1：设置获取信息成功
 * 2：状态获取成功
 */
public interface IndicatorLightCallBack{
    /**
     * One int reports the set result and also whether the read succeeded.
     */
    void onStatus(int status);
}
