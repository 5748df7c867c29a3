/*
 * Collects a device's log entries under its device id and broadcast id, along with an int flag.
 * logs starts empty, and addLog appends entries in call order.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

public class DeviceLogData {

    public String deviceId;

    public String broadcastId;

    public int flag;

    public List logs = new ArrayList();

    public void addLog(DeviceLogObject log) {
        // No null check: if logs has been set to null, this throws NullPointerException.
        this.logs.add(log);
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }


    @Override
    public String toString() {
        return "DeviceLogData [deviceId=" + deviceId + ", broadcastId="
                + broadcastId + ", flag=" + flag + ", logs=" + logs + "]";
    }


}
