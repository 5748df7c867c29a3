/*
 * Carries a single public flag set by the constructor; receivers read isClose directly and could
 * overwrite it.
 */
package com.mivaro.smarthome.event.hometab;

/**
 * @className com.mivaro.smarthome.event.hometab.HomeNoticeFloatingOpenEvent.java
 * @description 首页通知浮层开关事件
 */
public class HomeNoticeFloatingOpenEvent {
    public HomeNoticeFloatingOpenEvent(boolean isClose){
        this.isClose=isClose;
    }
    public boolean isClose;
}
