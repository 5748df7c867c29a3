package com.mivaro.smarthome.bean.suningopen;

/** The body of a state pull for a newly bound device: which device and its model. */
public class PullStateReq {

    private String deviceId;
    private String modelId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
