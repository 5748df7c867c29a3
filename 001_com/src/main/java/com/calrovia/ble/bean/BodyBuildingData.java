/*
 * Summary of one body-building session, tagged with the BODY_BUILDING sports type in the
 * constructor, with interval states collected through addState. The session totals are plain
 * public fields set one by one through setters. Speed, distance, pitch and step fields are
 * deprecated but can still be set and are still printed by toString.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

/**
 * 健身房数据
 */
public class BodyBuildingData extends PedometerSportsStatus {

    public String deviceId;

    public String broadcastId;

    /**
     * Starts as an empty raw list; addState creates a new one if a caller has set it to null.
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
     * 卡洛里
     */
    public float totalCalories;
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
     *跑步距离
     */
    @Deprecated
    public int distance;
    /**
     *最大倾斜角度
     */
    @Deprecated
    public int maxPitch;
    /**
     *平均倾斜角度
     */
    @Deprecated
    public int avgPitch;

    /**
     * sportsType is inherited from PedometerSportsStatus; setting it here is what marks this
     * object as a body-building record.
     */
    public BodyBuildingData() {
        this.sportsType = PedometerSportsType.BODY_BUILDING;
    }

    /**
     * Appends states in call order. The null check keeps addState working after stateList has been
     * cleared to null by direct assignment.
     */
    public void addState(SportsWalkingState state) {
        if (stateList == null)
            stateList = new ArrayList();
        stateList.add(state);
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    /**
     * Still writes avgPitch even though the field is deprecated.
     */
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

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    @Override
    public String toString() {
        // stateList is printed through List.toString, which calls toString on each state in order.
        return "BodyBuildingData [deviceId=" + deviceId + ", broadcastId="
                + broadcastId + ", stateList=" + stateList + ", sportTime="
                + sportTime + ", totalSteps=" + totalSteps
                + ", totalCalories=" + totalCalories + ", maxHeartRate="
                + maxHeartRate + ", avgHeartRate=" + avgHeartRate
                + ", maxSpeed=" + maxSpeed + ", avgSpeed=" + avgSpeed
                + ", distance=" + distance + ", maxPitch=" + maxPitch
                + ", avgPitch=" + avgPitch + "]";
    }


}
