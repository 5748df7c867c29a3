package com.mivaro.smarthome.event.deviceState;

/**
 * Posted when a device's state changed. type 1: that device changed (its status is reloaded);
 * type 2: the device list changed (it is reloaded whole).
 */
public class HomeDeviceChangeEvent {
    private final String deviceId;
    private final int type;

    public HomeDeviceChangeEvent(String deviceId) {
        this(deviceId, 1);
    }

    public HomeDeviceChangeEvent(String deviceId, int type) {
        this.deviceId = deviceId;
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getType() {
        return type;
    }
}
