/*
 * Holds a device identifier and two version strings in a mutable object. Each setter stores its
 * value as given, with no checks, so any field that is never set reads back as null.
 */
package com.smarthome.puretownlock.home.bean;

public class RequestCheckUpdateBean {

    private String deviceId;
    private String mcuVersion;
    private String romVersion;

    public String getDeviceId() {
        return deviceId;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }
}
