/*
 * Gathers a device id, a model id and the command text for one recipe step. It has setters only,
 * so nothing in this class reads the values back.
 */
package com.mivaro.smarthome.bean.cloudrecipes;

/** Sends a recipe step's command to a device. */
public class RecipeCmdExecuteReq {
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
