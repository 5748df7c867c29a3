/*
 * Carries one public boolean set in the constructor; receivers read isOpenNightMode directly,
 * because there is no getter.
 */
package com.mivaro.smarthome.event.hometab;

/**
 * @className com.mivaro.smarthome.event.hometab.NightModeEvent.java
 * @description 夜间模式开关事件
 */
public class NightModeEvent {

    public boolean isOpenNightMode;

    public NightModeEvent(boolean isOpenNightMode) {
        this.isOpenNightMode = isOpenNightMode;
    }
}
