/*
 * Serializable bean of three strings, deviceId, modelId and cmd, in camelCase unlike the
 * snake_case request beans beside it. Each has a plain getter and setter and is null until set.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;

public class ReqCommon implements Serializable {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private String modelId;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    private String cmd;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

}
