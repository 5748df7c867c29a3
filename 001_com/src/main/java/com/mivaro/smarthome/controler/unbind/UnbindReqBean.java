package com.mivaro.smarthome.controler.unbind;

/**
 * Body of the unbind request (sent as JSON): the device's mcId, the same value as deviceId, and
 * its model (category) and model type.
 */
public class UnbindReqBean {
    private String mcId;
    private String deviceId;
    private String modelId;
    private String modelType;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }
}
