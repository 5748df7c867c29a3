/*
 * Holds one batch of pace values synced from a pedometer, together with the device identifiers,
 * the batch start time, the pace interval and the number of records still to upload. Callers fill
 * it through the setters and addPace, then read the values back through getPaces or the public
 * fields.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态配速
 */
public class PedometerSportsPace {

    public String deviceId;
    public String broadcastId;
    /**
     * 同步信息的开始时间
     */
    public long utc;
    /**
     * 配速的间隔时间
     */
    public int deltaUtc;

    /**
     * 剩余条数
     */
    public int remainCount;
    /**
     * 当前包上传的量
     */
    public int currentUploadingCount;

    /**
     * Untyped list: addPace autoboxes each int, so readers get Integer elements in the order they
     * were added.
     */
    public List paces = new ArrayList();

    public int dataType;
    /**
     * Stays running until setSportsMode replaces it, and nothing here rejects a null type.
     */
    public PedometerSportsType sportsMode = PedometerSportsType.RUNNING;

    public void addPace(int pace) {
        this.paces.add(pace);
    }

    public List getPaces() {
        // Returns the live list rather than a copy, so a caller's changes show up in this object.
        return paces;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    /**
     * 设置当前上传的条数
     *
     * @param count 条数
     */
    public void setCurrentUploadingCount(int count) {
        this.currentUploadingCount = count;
    }

    /**
     * 设置同步的数据类型
     *
     * @param dataType 数据类型
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDeltaUtc(int deltaUtc) {
        this.deltaUtc = deltaUtc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;

    }

    /**
     * 设置运动模式
     *
     * @param type SportsType
     */
    public void setSportsMode(PedometerSportsType type) {
        this.sportsMode = type;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    @Override
    public String toString() {
        return "PedometerSportsPace [deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", utc=" + utc + ", deltaUtc=" + deltaUtc + ", remainCount=" + remainCount + ", currentUploadingCount=" + currentUploadingCount + ", paces=" + paces + ", dataType=" + dataType + ", sportsMode=" + sportsMode + "]";
    }

}
