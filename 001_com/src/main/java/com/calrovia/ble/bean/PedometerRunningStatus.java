/*
 * Summarizes one running session (time, steps, calories, heart rate, pitch, speed and distance)
 * along with a list of per-moment running states. It extends PedometerSportsStatus and sets the
 * inherited sportsMode to RUNNING in its constructor. dataType and reserved, which toString
 * prints, are not declared here and so come from that parent. addState appends states in order.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc Running Status
 */
public class PedometerRunningStatus extends PedometerSportsStatus {

    public String deviceId;
    public String broadcastId;

    // 手环状态数组 使用列表
    public List stateList;

    // 运动时间
    public int runningTime;
    // 总步数
    public int totalSteps;
    // 最大卡路里
    public float maxCalories;
    // 运动中最大心跳
    public int maxHeartRate;
    // 运动中平均心跳
    public int avgHeartRate;
    // 最大俯仰角度/倾斜角度
    public int maxPitch;
    // 平均俯仰角度/倾斜角度
    public int avgPitch;
    // 运动中最大速度
    public float maxSpeed;
    // 运动中平均速度
    public float avgSpeed;
    // 距离
    public int distance;

    public PedometerRunningStatus() {
        super();
        // This overwrites whatever sportsMode the superclass constructor set, so a newly built
        // instance always starts as RUNNING.
        this.sportsMode = PedometerSportsType.RUNNING;// 跑步
        // The list is created eagerly here, so the null check in addState only matters if the
        // public field is later set to null.
        stateList = new ArrayList();
    }


    public void addState(RunningState state){
        // This recreates the list if it has been set to null, so adding a state still works
        // afterwards.
        if( null == stateList ) {
            this.stateList = new ArrayList();
        }
        this.stateList.add(state);
    }

    /**
     * 设置设备
     * @param deviceId 设备ID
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
     * 设置运动时间
     * @param runningTime 运动时间
     */
    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    /**
     * 设置总步数
     * @param totalSteps 总步数
     */
    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    /**
     * 设置最大卡路里
     * @param maxCalories 最大卡路里
     */
    public void setMaxCalories(float maxCalories) {
        // The value is stored as given. The setter does not compare it with any earlier value or
        // accumulate it.
        this.maxCalories = maxCalories;
    }

    /**
     * 设置最大心跳
     * @param maxHeartRate 最大心跳
     */
    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    /**
     * 设置平均心跳
     * @param avgHeartRate 平均心跳
     */
    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    /**
     * 设置最大俯仰角度
     * @param maxPitch 最大俯仰角度
     */
    public void setMaxPitch(int maxPitch) {
        this.maxPitch = maxPitch;
    }

    /**
     * 设置平均俯仰角度
     * @param avgPitch 平均俯仰角度
     */
    public void setAvgPitch(int avgPitch) {
        this.avgPitch = avgPitch;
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


    @Override
    public String toString() {
        // stateList is printed through List.toString, so each state appears through its own
        // toString, in insertion order.
        return "PedometerRunningStatus [deviceId=" + deviceId + ", broadcastId="
                + broadcastId + ", stateList=" + stateList
                + ", runningTime=" + runningTime + ", totalSteps=" + totalSteps + ", maxCalories="
                + maxCalories + ", maxHeartRate=" + maxHeartRate + ", avgHeartRate=" + avgHeartRate
                + ", maxPitch=" + maxPitch + ", avgPitch=" + avgPitch + ", maxSpeed=" + maxSpeed
                + ", avgSpeed=" + avgSpeed + ", distance=" + distance
                + ", dataType=" + dataType
                + ", sportsMode=" + sportsMode
                + ", reserved=" + reserved
                + "]";
    }
}
