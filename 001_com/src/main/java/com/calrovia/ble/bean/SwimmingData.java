/*
 * Holds a swimming session summary for one device: start and end times, total time, lap count and
 * calories burned, on top of the inherited sports status fields. The setters store values
 * unchanged, and toString also prints the inherited dataType.
 */
package com.calrovia.ble.bean;

/**
 * 游泳数据
 *
 */
public class SwimmingData extends PedometerSportsStatus {
    public String deviceId;
    public String broadcastId;

    /**
     * Start and end are kept exactly as given, and totalTime is a separate field that is not
     * computed from them.
     */
    public long startTime;
    public long endTime;

    /**
     * 耗时
     */
    public int totalTime;

    /**
     * 趟数
     */
    public int laps;

    /**
     * 燃烧卡路里
     */
    public float totalCalories;


    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLaps(int laps) {
        this.laps = laps;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }


    @Override
    public String toString() {
        return "SwimmingData [deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", startTime=" + startTime + ", endTime=" + endTime + ", totalTime=" + totalTime + ", laps=" + laps + ", totalCalories=" + totalCalories + ", dataType=" + dataType + "]";
    }


}
