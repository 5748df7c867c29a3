package com.mivaro.smarthome.controler.unbind;

/** The request to take a shared device back from one user. */
public class UnShareReqBean {

    private String deviceId;
    private String modelId;
    private String unBindUserId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setUnBindUserId(String unBindUserId) {
        this.unBindUserId = unBindUserId;
    }
}
