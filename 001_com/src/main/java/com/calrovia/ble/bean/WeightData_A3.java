/*
 * Holds one A3 scale reading in public fields filled through setters, some of which take A2
 * inputs: setResistance2 stores an A2 second resistance as the impedance, and the two convert
 * methods turn an A2 status code into the boolean flags. No setter checks its argument, so each
 * field keeps whatever the caller passes, and unset numeric fields stay 0.
 */
package com.calrovia.ble.bean;

/**
 * A weight reading of an A3-protocol scale: time (utc seconds), weight, impedance, and the body
 * composition that follows when the scale announces an appended measurement.
 */
public class WeightData_A3 {

    public String deviceSn;
    public String broadcastId;
    public String deviceId;
    /**
     * Seconds, per the class description; getUtc returns it unchanged.
     */
    public long utc;
    public double weight;
    public double impedance;
    /**
     * When false, the body-composition fields below usually stay at their default 0, since nothing
     * here fills them.
     */
    public boolean hasAppendMeasurement;
    public float bodyFatRatio;
    public String date;
    public int userNo;
    /** Whether the scale saw the user stand still (A2 status codeB). */
    public boolean weightStatus;
    /** Whether the impedance reading is valid (A2 status codeG). */
    public boolean impedanceStatus;
    public float bodyWaterRatio;
    public float muscleMassRatio;
    public float boneDensity;
    public float basalMetabolism;

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /** The second resistance of an A2 reading is the impedance an A3 reading reports. */
    public void setResistance2(double resistance2) {
        this.impedance = resistance2;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public void setHasAppendMeasurement(boolean hasAppendMeasurement) {
        this.hasAppendMeasurement = hasAppendMeasurement;
    }

    /**
     * True only when the A2 status equals WeightData_A2.codeB; any other code, codeG included,
     * gives false. The result is not stored, so it has to be passed to setWeightStatus.
     */
    public boolean convertWeightStatus(int a2Status) {
        return a2Status == WeightData_A2.codeB;
    }

    public void setWeightStatus(boolean weightStatus) {
        this.weightStatus = weightStatus;
    }

    /**
     * True only for codeG; like convertWeightStatus it returns a value without changing the
     * object.
     */
    public boolean convertImpedanceStatus(int a2Status) {
        return a2Status == WeightData_A2.codeG;
    }

    public void setImpedanceStatus(boolean impedanceStatus) {
        this.impedanceStatus = impedanceStatus;
    }

    public void setBodyFatRatio(float bodyFatRatio) {
        this.bodyFatRatio = bodyFatRatio;
    }

    public void setBodyWaterRatio(float bodyWaterRatio) {
        this.bodyWaterRatio = bodyWaterRatio;
    }

    public void setMuscleMassRatio(float muscleMassRatio) {
        this.muscleMassRatio = muscleMassRatio;
    }

    public void setBoneDensity(float boneDensity) {
        this.boneDensity = boneDensity;
    }

    public void setBasalMetabolism(float basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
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
        // Leaves out deviceSn, deviceId, date, userNo, both status flags and the other
        // body-composition values.
        return "WeightData_A3 [broadcastId=" + broadcastId + ", utc=" + utc + ", weight=" + weight + ", impedance=" + impedance
                + ", bodyFatRatio=" + bodyFatRatio + "]";
    }
}
