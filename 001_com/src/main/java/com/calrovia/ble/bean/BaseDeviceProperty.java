package com.calrovia.ble.bean;

/**
 * A setting or state a device reports or is sent (unit, time, target, user info).
 */
public abstract class BaseDeviceProperty {

    public String deviceId;

    public String macAddress;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
