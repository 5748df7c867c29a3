/*
 * Carries a sport notification from a device: its id, request type, sport status, sport type and
 * the raw payload bytes. No field is checked or derived, and sportsType stays null until it is
 * set. toString renders data with Arrays.toString, so a null array prints as "null".
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.Arrays;

/**
 * 运动通知
 */
public class SportNotify {

    public String deviceId;
    /**
     * 运动请求
     */
    public int requestType;

    /**
     * 运动状态
     */
    public int sportStatus;

    /**
     * 运动类型
     */
    public PedometerSportsType sportsType;

    public byte[] data;

    public int getRequestType() {
        return requestType;
    }

    public PedometerSportsType getSportsType() {
        return sportsType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setSportStatus(int sportStatus) {
        this.sportStatus = sportStatus;
    }

    public void setSportsType(PedometerSportsType sportsType) {
        this.sportsType = sportsType;
    }

    @Override
    public String toString() {
        return "SportsNotify [deviceId=" + deviceId + ", requestType=" + requestType + ", sportStatus=" + sportStatus + ", sportsType=" + sportsType + ", data=" + Arrays.toString(data) + "]";
    }

}
