package com.calrovia.ble.bean;

/**
 * A reading of a kitchen scale.
 */
public class KitchenScaleData {

    public String deviceId;
    public String broadcastId;
    public double weight;
    public String unit;

    @Override
    public String toString() {
        return "KitchenScaleData [deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", weight=" + weight + ", unit=" + unit + "]";
    }
}
