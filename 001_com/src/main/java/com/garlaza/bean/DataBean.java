/*
 * Holds one device's id plus its list of custom config entries. Both fields are plain references
 * with no checks, so each stays null until its setter runs.
 */
package com.garlaza.bean;

import java.util.List;

public class DataBean {

    private java.lang.String deviceId;
    private java.util.List<com.garlaza.bean.DeviceCustomConfigBean> deviceCustomConfig;

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this bean.
     */
    public List<DeviceCustomConfigBean> getDeviceCustomConfig() {
        return deviceCustomConfig;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceCustomConfig(List<DeviceCustomConfigBean> deviceCustomConfig) {
        this.deviceCustomConfig = deviceCustomConfig;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
