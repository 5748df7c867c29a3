package com.mivaro.smarthome.event.device;

/** Posted when a device got a new name, so the screens showing it update. */
public class ModifyDeviceNameEvent {
    private String deviceId;
    private String name;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
