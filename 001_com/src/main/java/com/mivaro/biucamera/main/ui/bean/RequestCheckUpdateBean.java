/*
 * Request for an update check, naming the device and its current ROM and MCU version strings. The
 * fields start null and hold whatever the setters stored, with no check on format.
 */
package com.mivaro.biucamera.main.ui.bean;

public class RequestCheckUpdateBean {
    private String deviceId;
    private String romVersion;
    private String mcuVersion;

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
