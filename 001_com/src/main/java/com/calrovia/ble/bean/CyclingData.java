/*
 * Summary of one cycling session, tagged with the CYCLING sports type in the constructor. Interval
 * states are collected through addState, and totals such as time, calories, heart rate, speed and
 * distance are set through setters. Unlike the other sports records, this one has no step or pitch
 * fields.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑车运动数据
 */
public class CyclingData extends PedometerSportsStatus {

    public String deviceId;

    public String broadcastId;

    /**
     * Starts null, unlike the other sports records; it is created on the first addState call.
     */
    public List stateList;
    /**
     * 运动时长
     */
    public int sportTime;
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
    public float maxSpeed;
    /**
     * 平均速度
     */
    public float avgSpeed;
    /**
     *距离
     */
    public int distance;

    public CyclingData() {
        this.sportsType = PedometerSportsType.CYCLING;
    }

    /**
     * Creates the list on first use, so a record with no states keeps stateList null.
     */
    public void addState(SportsWalkingState state) {
        if (stateList == null)
            stateList = new ArrayList();
        stateList.add(state);
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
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

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }


    @Override
    public String toString() {
        // Prints "stateList=null" when no state has been added.
        return "CyclingData [deviceId=" + deviceId + ", broadcastId="
                + broadcastId + ", stateList=" + stateList + ", sportTime="
                + sportTime + ", totalCalories=" + totalCalories
                + ", maxHeartRate=" + maxHeartRate + ", avgHeartRate="
                + avgHeartRate + ", maxSpeed=" + maxSpeed + ", avgSpeed="
                + avgSpeed + ", distance=" + distance + "]";
    }


}
