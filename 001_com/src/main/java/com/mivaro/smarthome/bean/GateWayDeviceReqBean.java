package com.mivaro.smarthome.bean;

/**
 * The body of the "isShow4Bind" query for a gateway found on the LAN: its uuid as the device id,
 * and its model.
 */
public class GateWayDeviceReqBean {
    private String deviceId;
    private String modelId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
