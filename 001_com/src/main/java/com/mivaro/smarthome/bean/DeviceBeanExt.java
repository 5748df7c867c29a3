/*
 * Pairs a SmartDeviceInfo record with a cmd string through plain getters and setters. Nothing here
 * checks either value, so both may be null.
 */
package com.mivaro.smarthome.bean;

import com.mivaro.smarthome.db.model.SmartDeviceInfo;

public class DeviceBeanExt {
    private SmartDeviceInfo smartDeviceInfo;
    private String cmd;

    public String getCmd() {
        return cmd;
    }

    public SmartDeviceInfo getSmartDeviceInfo() {
        return smartDeviceInfo;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setSmartDeviceInfo(SmartDeviceInfo smartDeviceInfo) {
        this.smartDeviceInfo = smartDeviceInfo;
    }
}
