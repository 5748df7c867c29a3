package com.mivaro.smarthome.bean;

/** The share-a-device request: the device (by uuid, or by id and model). */
public class WapShareRequest {

    private String uuid;
    private String deviceId;
    private String modelId;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
