package com.garlaza.bean;

/**
 * Gathers the values for a device-info query: the device id, model id, mcId, an access token and a
 * code.
 */
public class RequestQueryDeviceInfoBean {

    private String deviceId;
    private String modelId;
    private String mcId;
    /**
     * Stored and returned as given; no setter here trims, checks or rejects a value, so null or
     * empty strings pass through unchanged.
     */
    private String accessToken;
    private String code;

    public String getAccessToken() {
        return accessToken;
    }

    public String getCode() {
        return code;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMcId() {
        return mcId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
