/*
 * Holds the details of one mini panel command tip: a device id, an int type, a message and a
 * string-to-string map. Only the message can be replaced after construction. The constructor takes
 * its arguments as (deviceId, type, msg, cmd), which is not the field order, and it keeps the
 * given map itself rather than a copy.
 */
package com.mivaro.base.hometabmodule.event;

import java.util.Map;

public class RefreshMiniPanelCmdTipEvent {
    private String deviceId;
    private Map<String, String> cmd;
    private int type;
    private String msg;

    public RefreshMiniPanelCmdTipEvent(String deviceId, int type, String msg, Map<String, String> cmd) {
        this.deviceId = deviceId;
        this.type = type;
        this.cmd = cmd;
        this.msg = msg;
    }

    public Map<String, String> getCmd() {
        return cmd;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
