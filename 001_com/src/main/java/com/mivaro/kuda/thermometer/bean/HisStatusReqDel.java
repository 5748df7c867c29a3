/*
 * A serializable holder of device id, model id and status index strings. It has no logic or
 * checks, and each field stays null until its setter is called.
 */
package com.mivaro.kuda.thermometer.bean;

import java.io.Serializable;
import java.util.List;

public class HisStatusReqDel implements Serializable {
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

    private String statusIndex;

    public String getStatusIndex() {
        return statusIndex;
    }

    public void setStatusIndex(String statusIndex) {
        this.statusIndex = statusIndex;
    }

}
