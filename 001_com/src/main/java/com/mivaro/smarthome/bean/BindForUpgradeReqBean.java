package com.mivaro.smarthome.bean;

/** The body of a bind-for-upgrade request for a third-party camera, sent as JSON. */
public class BindForUpgradeReqBean {
    private String deviceId;
    private String modelId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
