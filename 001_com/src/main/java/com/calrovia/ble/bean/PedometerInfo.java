/*
 * Holds descriptive device information: MAC address, model, software and hardware versions, time
 * zone, a heart rate detection flag and a disabled-detection time window, plus a measurement data
 * size. The fields are public and also have setters, but only some have getters. The two
 * disabled-detection setters assign while holding this object's monitor; the other accessors take
 * no lock.
 */
package com.calrovia.ble.bean;

/**
 * @desc pedometer info
 */
public class PedometerInfo {

    public String macAddress;
    public String modelNumber;
    public String softwareVersion;
    public String hardwareVersion;
    /**
     * Current time zone
     */
    public String currentTimeZone;
    /**
     * Is support heart rate detection
     */
    public boolean  enableHeartRateDetection;
    /**
     * Start time of disabled detection
     */
    public String disableDetectionStartTime;
    /**
     * End time of disabled detection
     */
    public String  disableDetectionEndTime;
    /**
     *  The size of measurement data
     */
    public Integer   measurementDataSize;

    /**
     * Set mac address
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Get pedometer model number
     */
    public String getModelNumber() {
        return modelNumber;
    }

    /**
     * Set modelNumber
     */
    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    /**
     * Get softwareVersion
     */
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * Set softwareVersion
     */
    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /**
     * Get hardwareVersion
     */
    public String getHardwareVersion() {
        return hardwareVersion;
    }

    /**
     * Set hardwareVersion
     */
    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    /**
     * Setting current time zone
     */
    public void setCurrentTimeZone(String currentTimeZone) {
        this.currentTimeZone = currentTimeZone;
    }

    /**
     * Setting enableHeartRateDetection
     */
    public void setEnableHeartRateDetection(boolean enableHeartRateDetection) {
        // The flag starts false, the Java default, so a fresh object reports false until this is
        // called.
        this.enableHeartRateDetection = enableHeartRateDetection;
    }

    /**
     * Setting disableDetectionStartTime
     */
    public void setDisableDetectionStartTime(String disableDetectionStartTime) {
        // The lock only covers this one assignment. A reader that needs the start and end times as
        // a consistent pair must hold the same monitor across both reads and both writes.
        synchronized (this) {
            this.disableDetectionStartTime = disableDetectionStartTime;
        }
    }

    /**
     * Setting disableDetectionEndTime
     */
    public void setDisableDetectionEndTime(String disableDetectionEndTime) {
        synchronized (this) {
            this.disableDetectionEndTime = disableDetectionEndTime;
        }
    }


    /**
     * The size of measurement data
     */
    public Integer getMeasurementDataSize() {
        // This is a boxed Integer, so it is null until set. Unboxing a null result into an int
        // throws NullPointerException.
        return measurementDataSize;
    }


    /**
     * Setting measurementDataSize
     */
    public void setMeasurementDataSize(Integer measurementDataSize) {
        this.measurementDataSize = measurementDataSize;
    }

    @Override
    public String toString() {
        // measurementDataSize appears as null here until a value has been set.
        return "PedometerInfo [macAddress=" + macAddress + ", modelNumber=" + modelNumber
                + ", softwareVersion=" + softwareVersion + ", hardwareVersion=" + hardwareVersion
                + ", currentTimeZone=" + currentTimeZone + ", enableHeartRateDetection="
                + enableHeartRateDetection + ", disableDetectionStartTime="
                + disableDetectionStartTime + ", disableDetectionEndTime=" + disableDetectionEndTime
                + ", measurementDataSize=" + measurementDataSize + "]";
    }


}
