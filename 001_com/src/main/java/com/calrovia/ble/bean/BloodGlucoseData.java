package com.calrovia.ble.bean;

/** A blood-glucose reading: device, time (utc seconds) and concentration (mmol/L). */
public class BloodGlucoseData {
    public String deviceId;
    public long utc;
    public float concentration;

    @Override
    public String toString() {
        return "BloodGlucoseData [deviceId=" + deviceId + ", utc=" + utc + ", concentration=" + concentration + "]";
    }
}
