package com.mivaro.base.hometabmodule.event;

/**
 * Description:刷新设备事件
 */
public class RefreshDeviceEvent {
}
