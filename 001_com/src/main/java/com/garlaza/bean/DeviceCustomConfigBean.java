/*
 * Carries four strings for one custom config entry of a device: the device id, the raw config
 * text, a code and a name. Nothing here parses customConfig or checks any field, and each field is
 * null until its setter runs.
 */
package com.garlaza.bean;

public class DeviceCustomConfigBean {


    private java.lang.String deviceId;
    private java.lang.String customConfig;
    private java.lang.String code;
    private java.lang.String name;

    public String getCode() {
        return code;
    }

    public String getCustomConfig() {
        return customConfig;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCustomConfig(String customConfig) {
        this.customConfig = customConfig;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
