package com.mivaro.smarthome.event;

/**
 * @className com.mivaro.smarthome.event.LogoutSuccessEvent.java
 * @description 退出登录事件
 */

public class LogoutSuccessEvent {

}
