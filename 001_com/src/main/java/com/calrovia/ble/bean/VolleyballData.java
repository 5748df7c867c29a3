/*
 * Holds the summary of a volleyball session for one device: duration, calories, heart-rate
 * figures, several deprecated motion fields and a list of timed activity states. The constructor
 * marks the inherited sports type as volleyball, and addState appends SportsWalkingState entries
 * in arrival order.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

/**
 * 排球
 *
 */
public class VolleyballData extends PedometerSportsStatus {



    public String deviceId;
    public String broadcastId;

    public VolleyballData() {
        // Field initializers run before this body, so stateList is already an empty list here even
        // though it is declared further down.
        this.sportsType = PedometerSportsType.VOLLEYBALL;
    }

    /**
     * 状态
     */
    public List stateList = new ArrayList();
    /**
     * 运动时长
     */
    public int sportTime;


    /**
     * 总步数
     */
    @Deprecated
    public int totalSteps;
    /**
     * 卡路里
     */
    public float calories;


    /**
     * 最大心率
     */
    public int maxHeartRate;
    /**
     * 平均心率
     */
    public int avgHeartRate;
    /**
     * 最大速度
     */
    @Deprecated
    public float maxSpeed;
    /**
     * 平均速度
     */
    @Deprecated
    public float avgSpeed;
    /**
     * 距离
     */
    @Deprecated
    public int distance;
    /**
     * 最大倾角
     */
    @Deprecated
    public int maxPitch;
    /**
     * 平均倾角
     */
    @Deprecated
    public int avgPitch;


    public void addState(SportsWalkingState state) {
        // stateList is public and may be set to null from outside, so an empty list is created on
        // demand before the state is added.
        if (stateList == null) {
            stateList = new ArrayList();
        }
        // A plain list is used, so duplicate states are kept in the order they arrive.
        stateList.add(state);
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setAvgPitch(int avgPitch) {
        this.avgPitch = avgPitch;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setMaxPitch(int maxPitch) {
        this.maxPitch = maxPitch;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    @Override
    public String toString() {
        // The inherited sportsType does not appear in this text.
        return "VolleyballData [deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", stateList=" + stateList + ", sportTime=" + sportTime + ", totalSteps=" + totalSteps + ", calories=" + calories + ", maxHeartRate=" + maxHeartRate + ", avgHeartRate=" + avgHeartRate + ", maxSpeed=" + maxSpeed + ", avgSpeed=" + avgSpeed + ", distance=" + distance + ", maxPitch=" + maxPitch + ", avgPitch=" + avgPitch + "]";
    }


}
