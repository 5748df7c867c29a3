package com.mivaro.smarthome.event.deviceState;

/** Posted when the stored state set of a device changed; carries the device's id. */
public class DeviceStateEvent {
    private final String deviceId;

    public DeviceStateEvent(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
