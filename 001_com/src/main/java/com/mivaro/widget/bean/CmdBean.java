/*
 * Holds one device's power-switch commands: its device id, two power keys, and the command strings
 * for switching it on and off. The widget command table reads and writes these fields one to one,
 * and toString lists every field.
 */
package com.mivaro.widget.bean;

/**
 * 设备开关指令
 */
public class CmdBean {
    /**
     * Together with a user id, this is the key the command table is queried by.
     */
    private String deviceId;
    private String powerKey;
    private String snPowerKey;
    private String openCmd;
    private String closeCmd;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPowerKey() {
        return powerKey;
    }

    public void setPowerKey(String powerKey) {
        this.powerKey = powerKey;
    }

    public String getSnPowerKey() {
        return snPowerKey;
    }

    public void setSnPowerKey(String snPowerKey) {
        this.snPowerKey = snPowerKey;
    }

    public String getOpenCmd() {
        return openCmd;
    }

    public void setOpenCmd(String openCmd) {
        this.openCmd = openCmd;
    }

    public String getCloseCmd() {
        return closeCmd;
    }

    public void setCloseCmd(String closeCmd) {
        this.closeCmd = closeCmd;
    }

    @Override
    public String toString() {
        return "CmdBean{" +
                "deviceId='" + deviceId + '\'' +
                ", powerKey='" + powerKey + '\'' +
                ", snPowerKey='" + snPowerKey + '\'' +
                ", openCmd='" + openCmd + '\'' +
                ", closeCmd='" + closeCmd + '\'' +
                '}';
    }
}
