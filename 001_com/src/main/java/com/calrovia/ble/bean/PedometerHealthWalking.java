package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 健康行走记录
 */
public class PedometerHealthWalking extends PedometerSportsStatus{

    /**
     * There is no constructor here, so sportsMode keeps whatever PedometerSportsStatus gives it.
     * PedometerRunningStatus sets RUNNING instead.
     */
    public String deviceId;
    public String broadcastId;

    // 健康行走状态数组
    public List stateList;

    // 健康行走时间
    public int healthWalkingTime;
    // 总步数
    public int totalSteps;
    // 总卡路里
    public float totalCalories;
    // 运动中最大心跳
    public int maxHeartRate;
    // 运动中平均心跳
    public int avgHeartRate;
    // 运动中最大速度
    public float maxSpeed;
    // 运动中平均速度
    public float avgSpeed;
    // 距离
    public int distance;
    // 最大倾斜角度
    public int maxPitch;
    // 平均倾斜角度
    public int avgPitch;

    /**
     * No constructor creates stateList, so it is null until the first addState, and readers must
     * allow for null. Entries are appended in call order and duplicates are kept.
     */
    public void addState(SportsWalkingState state) {
        // The guard is still needed after the first call, because stateList is public and can be
        // set back to null.
        if( null == stateList ) {
            this.stateList = new ArrayList();
        }
        this.stateList.add(state);
    }

    /**
     * 设置设备Id
     * @param deviceId 设备Id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置广播ID
     * @param broadcastId 广播ID
     */
    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    /**
     * 设置健康行走时间
     * @param healthWalkingTime 健康行走时间
     */
    public void setHealthWalkingTime(int healthWalkingTime) {
        this.healthWalkingTime = healthWalkingTime;
    }

    /**
     * 设置总步数
     * @param totalSteps 总步数
     */
    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    /**
     * 设置总卡路里
     * @param totalCalories 总卡路里
     */
    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    /**
     * 设置最大心率
     * @param maxHeartRate 最大心率
     */
    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    /**
     * 设置平均心率
     * @param avgHeartRate 平均心率
     */
    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    /**
     * 设置最大速度
     * @param maxSpeed 最大速度
     */
    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * 设置平均速度
     * @param avgSpeed 平均速度
     */
    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    /**
     * 设置距离
     * @param distance 距离
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * 设置最大倾斜角度
     * @param maxPitch 最大倾斜角度
     */
    public void setMaxPitch(int maxPitch) {
        this.maxPitch = maxPitch;
    }

    /**
     * 设置平均倾斜角度
     * @param avgPitch 平均倾斜角度
     */
    public void setAvgPitch(int avgPitch) {
        this.avgPitch = avgPitch;
    }


    /**
     * Prints only the fields declared here. dataType, sportsMode and reserved from
     * PedometerSportsStatus are left out, unlike PedometerRunningStatus.toString. A null stateList
     * prints as "null".
     */
    @Override
    public String toString() {
        return "PedometerHealthWalking [deviceId=" + deviceId + ", broadcastId=" + broadcastId
                + ", stateList=" + stateList + ", healthWalkingTime=" + healthWalkingTime
                + ", totalSteps=" + totalSteps + ", totalCalories=" + totalCalories
                + ", maxHeartRate=" + maxHeartRate + ", avgHeartRate=" + avgHeartRate + ", maxSpeed="
                + maxSpeed + ", avgSpeed=" + avgSpeed + ", distance=" + distance + ", maxPitch="
                + maxPitch + ", avgPitch=" + avgPitch + "]";
    }

}
