package com.calrovia.ble.bean;

/**
 * A reading of a height ruler: the height in its unit ("m" or "inch") and when it was taken.
 */
public class HeightData {

    public String deviceId;
    public String deviceSn;
    public String broadcastId;
    public float height;
    public String unit;
    public long utc;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    @Override
    public String toString() {
        return "HeightData [deviceId=" + deviceId + ", height=" + height + ", unit=" + unit + ", utc=" + utc + "]";
    }
}
