/*
 * Request holder pairing modelId and deviceId with a hisStatus list of HistoryDataV3 records. It
 * shares that list field's name and type with HistoryDataResponseResult.
 */
package com.mivaro.bluetooth.omiyafatscale.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryDataSaveReq implements Serializable {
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

    private List<HistoryDataV3> hisStatus;

    public List<HistoryDataV3> getHisStatus() {
        return hisStatus;
    }

    public void setHisStatus(List<HistoryDataV3> hisStatus) {
        this.hisStatus = hisStatus;
    }

}
