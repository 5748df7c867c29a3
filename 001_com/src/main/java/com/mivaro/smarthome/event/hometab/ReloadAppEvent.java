package com.mivaro.smarthome.event.hometab;

/**
 * @className com.mivaro.smarthome.event.hometab.ReloadAppEvent.java
 * @description 重新加载应用事件
 */
public class ReloadAppEvent {
}
