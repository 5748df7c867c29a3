package com.garlaza.order.record;

/**
 * 按月查询指定通道录像情况（从设备获取的状态回调）
 */
public interface RecordCalendarCallBack {
    /**
     * @param  mask 返回一个记录整个月向天的掩码，0x00000001代表1日，0x00000002代表2日,（以此类推） 0x80000000代表32日,以此类推
     */
    void onDateMask(boolean iValid, int mask);
}
