package com.mivaro.smarthome.event.hometab;

/**
 * @className com.mivaro.smarthome.event.hometab.HomeAdEvent.java
 * @description 首页广告事件
 */
public class HomeAdEvent {
}
