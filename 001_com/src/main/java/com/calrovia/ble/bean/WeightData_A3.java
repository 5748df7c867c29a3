package com.calrovia.ble.bean;

/**
 * A weight reading of an A3-protocol scale: time (utc seconds), weight, impedance, and the body
 * composition that follows when the scale announces an appended measurement.
 */
public class WeightData_A3 {

    public String deviceSn;
    public String broadcastId;
    public String deviceId;
    public long utc;
    public double weight;
    public double impedance;
    public boolean hasAppendMeasurement;
    public float bodyFatRatio;

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getUtc() {
        return utc;
    }

    public double getWeight() {
        return weight;
    }

    public double getImpedance() {
        return impedance;
    }

    public boolean getHasAppendMeasurement() {
        return hasAppendMeasurement;
    }

    public float getBodyFatRatio() {
        return bodyFatRatio;
    }

    @Override
    public String toString() {
        return "WeightData_A3 [broadcastId=" + broadcastId + ", utc=" + utc + ", weight=" + weight + ", impedance=" + impedance
                + ", bodyFatRatio=" + bodyFatRatio + "]";
    }
}
