/*
 * Request bean for device custom-config calls, made of deviceId, modelId, code, customConfig and
 * name strings. WeCareSafeListActivity fills it with the code "safeArea" and sends it as Gson
 * JSON. For an update, customConfig holds the whole safe-point list, itself already JSON. A query
 * leaves customConfig and name null, and Gson omits null fields by default.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;

public class SafePointReq implements Serializable {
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

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String customConfig;

    public String getCustomConfig() {
        return customConfig;
    }

    public void setCustomConfig(String customConfig) {
        this.customConfig = customConfig;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
