/*
 * Set of capability flags for a device, each defaulting to false until set. Every flag is a public
 * field with its own setter, so assigning the field and calling the setter have the same effect.
 * Only bind and unbind also have getters. No flag depends on another; nothing here checks that the
 * flags are consistent.
 */
package com.calrovia.ble.bean;

/**
 * 设备支持特性
 */
public class DeviceFeature {

    /**
     * 设备是否支持单个或多个绑定
     */
    public boolean bind;

    /**
     * 设备是否支持解除绑定
     */
    public boolean unbind;


    /**
     * 设备是否支持设置UTC时间
     */
    public boolean utc;


    /**
     * 设备是否支持设置时区
     */
    public boolean timeZone;


    /**
     * 设备是否支持同步本地时间戳
     */
    public boolean timeStamp;


    /**
     * 设备是否支持用户序列号
     */
    public boolean multiUser;


    /**
     * 设备是否支持脂肪率
     */
    public boolean bodyFatPercentage;


    /**
     * 设备是否支持基础代谢
     */
    public boolean basalMetabolism;

    /**
     * 设备是否支持肌肉率
     */
    public boolean musclePercentage;


    /**
     * 设备是否支持肌肉质量
     */
    public boolean muscleMass;


    /**
     * 设备是否支持去脂体重
     */
    public boolean fatFreeMass;


    /**
     * 设备是否支持瘦体重
     */
    public boolean softLeanMass;


    /**
     * 设备是否支持水分质量
     */
    public boolean bodyWaterMass;

    /**
     * 设备是否支持阻抗上传
     */
    public boolean impedance;

    /**
     * Returns the stored flag as is; false until setBind(true) is called.
     */
    public boolean isBind() {
        return bind;
    }


    /**
     * Returns the stored flag as is; false until setUnbind(true) is called.
     */
    public boolean isUnbind() {
        return unbind;
    }


    /**
     * Plain assignment with no side effects; the other setters below work the same way.
     */
    public void setBasalMetabolism(boolean basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }


    /**
     * Sets the same field that isBind reads.
     */
    public void setBind(boolean bind) {
        this.bind = bind;
    }


    public void setBodyFatPercentage(boolean bodyFatPercentage) {
        this.bodyFatPercentage = bodyFatPercentage;
    }


    public void setBodyWaterMass(boolean bodyWaterMass) {
        this.bodyWaterMass = bodyWaterMass;
    }


    public void setFatFreeMass(boolean fatFreeMass) {
        this.fatFreeMass = fatFreeMass;
    }


    /**
     * Covers impedance upload, kept separately from the body-composition flags above it.
     */
    public void setImpedance(boolean impedance) {
        this.impedance = impedance;
    }


    /**
     * Covers support for user serial numbers; nothing in this class ties it to
     * DeviceData.userNumber.
     */
    public void setMultiUser(boolean multiUser) {
        this.multiUser = multiUser;
    }


    public void setMuscleMass(boolean muscleMass) {
        this.muscleMass = muscleMass;
    }


    public void setMusclePercentage(boolean musclePercentage) {
        this.musclePercentage = musclePercentage;
    }


    public void setSoftLeanMass(boolean softLeanMass) {
        this.softLeanMass = softLeanMass;
    }


    /**
     * timeStamp, timeZone and utc are three independent flags, and none of their setters changes
     * the others.
     */
    public void setTimeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
    }


    public void setTimeZone(boolean timeZone) {
        this.timeZone = timeZone;
    }


    /**
     * Sets the same field that isUnbind reads.
     */
    public void setUnbind(boolean unbind) {
        this.unbind = unbind;
    }


    public void setUtc(boolean utc) {
        this.utc = utc;
    }

    @Override
    public String toString() {
        // Lists all fourteen flags in declaration order, which makes it easy to compare logged
        // feature sets.
        return "DeviceFeature [bind=" + bind + ", unbind=" + unbind + ", utc="
                + utc + ", timeZone=" + timeZone + ", timeStamp=" + timeStamp
                + ", multiUser=" + multiUser + ", bodyFatPercentage="
                + bodyFatPercentage + ", basalMetabolism=" + basalMetabolism
                + ", musclePercentage=" + musclePercentage + ", muscleMass="
                + muscleMass + ", fatFreeMass=" + fatFreeMass
                + ", softLeanMass=" + softLeanMass + ", bodyWaterMass="
                + bodyWaterMass + ", impedance=" + impedance + "]";
    }

}
