/*
 * Carries one flag that is fixed at construction and read through isEdit; there is no setter.
 */
package com.mivaro.smarthome.event.hometab;

/**
 * @className com.mivaro.smarthome.event.hometab.HomeEditDeviceEvent.java
 */
public class HomeEditDeviceEvent {

    /**
     * True开启编辑模式
     */
    private boolean isEdit;

    public HomeEditDeviceEvent(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isEdit() {
        return isEdit;
    }
}
