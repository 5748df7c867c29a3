/*
 * A serializable holder of model id, device id and a list of HisStatus. It has no logic. The list
 * is stored and returned as the same reference that was given, not copied.
 */
package com.mivaro.kuda.thermometer.bean;

import java.io.Serializable;
import java.util.List;

public class HisStatusReqQuery implements Serializable {
    private String modelId;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private List<HisStatus> hisStatus;

    public List<HisStatus> getHisStatus() {
        return hisStatus;
    }

    public void setHisStatus(List<HisStatus> hisStatus) {
        this.hisStatus = hisStatus;
    }

}
