/*
 * Wraps one public boolean, isClose, assigned in the constructor and read directly by receivers.
 */
package com.mivaro.smarthome.event.hometab;

/**
 * @className com.mivaro.smarthome.event.hometab.SimplePanelOpenEvent.java
 * @description 首页简易面板
 */
public class SimplePanelOpenEvent {
    public boolean isClose;

    public SimplePanelOpenEvent(boolean isClose) {
        this.isClose = isClose;
    }
}
