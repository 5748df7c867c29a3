package com.mivaro.smarthome.bean.router;

/**
 * One child device in the body of a sub-device bind request.
 */
public class PostAddChildernDevieItem {
    private String deviceId;
    private String gwId;
    private String modelId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
