/*
 * Mutable holder for a device's mac, model id and device id strings, set and read through plain
 * accessors, with no validation and null allowed for every field.
 */
package com.mivaro.smarthome.bleconfig.bean;

public class DeviceInfo {
    private String mac;
    private String modelId;
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getMac() {
        return mac;
    }

    public String getModelId() {
        return modelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public String toString() {
        // Wraps each field in single quotes, so a null field prints as 'null'.
        return "DeviceInfo{" +
                "mac='" + mac + '\'' +
                ", modelId='" + modelId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
