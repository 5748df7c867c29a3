package com.mivaro.smarthome.controler.oper;

import java.io.Serializable;

/**
 * A control request for one device: its id, its model and the command. OperHandler posts it as
 * JSON, keyed by these field names.
 */
public class OperReqBean implements Serializable {

    private String deviceId;
    private String modelId;
    private String cmd;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
