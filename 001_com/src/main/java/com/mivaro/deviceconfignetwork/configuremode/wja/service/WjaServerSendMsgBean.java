/*
 * Plain data holder with a command, a device id and a sync flag, read and written only through its
 * getters and setters.
 */
package com.mivaro.deviceconfignetwork.configuremode.wja.service;

public class WjaServerSendMsgBean {
    private String cmd;
    private String deviceId ;
    /**
     * Starts as "NO" until setIsSync changes it.
     */
    private String isSync = "NO";

    public String getCmd() {
        return cmd;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }
}
