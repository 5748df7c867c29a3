/*
 * Collects calorie values uploaded in one batch under a UTC timestamp, with the time since the
 * previous batch and the remaining and current upload counts. addCalorie appends values to a list
 * that starts empty. setUtc keeps measureTime, in milliseconds, in step with utc, in seconds.
 * equals and hashCode use only currentUploadingCount and utc. PedometerSportsCalorieData extends
 * this class and inherits that equality.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @desc 手环运动卡路里
 */
public class PedometerRunningCalorieData {

    public String deviceId;
    public String broadcastId;

    // UTC时间
    public long utc;

    // 距离上次数据的时间
    public int deltaUtc;

    // 剩余数量
    public int remainCount;

    // 当前上传数量
    public int currentUploadingCount;

    // 热量值
    public List calories = new ArrayList();
    // 数据时间
    public Date measureTime;



    public PedometerRunningCalorieData() {
        measureTime = new Date();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setUtc(long utc) {
        this.utc = utc;
        this.measureTime.setTime(utc*1000);
    }

    public void setDeltaUtc(int deltaUtc) {
        this.deltaUtc = deltaUtc;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public void setCurrentUploadingCount(int currentUploadingCount) {
        this.currentUploadingCount = currentUploadingCount;
    }

    /**
     * Returns the live list, so changes the caller makes to it alter this object.
     */
    public List getCalories() {
        return calories;
    }

    public void addCalorie(float calorie){
        // The float is boxed to Float, unlike the heart rate, oxygen and sleep lists, which hold
        // Integer.
        this.calories.add(calorie);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PedometerRunningCalorieData other = (PedometerRunningCalorieData) obj;
        // The batch counter and utc must both match, so two batches with the same timestamp but
        // different counts are not equal.
        if (currentUploadingCount != other.currentUploadingCount)
            return false;
        if (utc != other.utc)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With currentUploadingCount 3 and utc 0, the hash is 31*(31*1+3)+0 = 1054.
        result = prime * result + currentUploadingCount;
        result = prime * result + (int) (utc ^ (utc >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "PedometerCalorieData [deviceId=" + deviceId + ", broadcastId=" + broadcastId
                + ", currentUploadingCount=" + currentUploadingCount + ", utc=" + utc
                + ", remainCount=" + remainCount + ", deltaUtc=" + deltaUtc + ", calories="
                + calories + ", measureTime=" + measureTime + "]";
    }
}
