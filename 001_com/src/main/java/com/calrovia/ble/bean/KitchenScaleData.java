package com.calrovia.ble.bean;

/**
 * A reading of a kitchen scale.
 */
public class KitchenScaleData {

    public String deviceId;
    public String deviceSn;
    public String broadcastId;
    public double weight;
    public String unit;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    @Override
    public String toString() {
        return "KitchenScaleData [deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", weight=" + weight + ", unit=" + unit + "]";
    }
}
