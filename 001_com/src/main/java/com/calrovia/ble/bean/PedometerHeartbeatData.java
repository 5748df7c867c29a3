/*
 * Groups heartbeat entries that were uploaded together, along with their UTC time, a flag value,
 * the remaining and current upload counts, and device identifiers. addHeartBeat appends entries to
 * a list that starts empty. No Date is kept alongside utc, and neither equals nor hashCode is
 * overridden, so instances compare by identity.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 心跳数据
 */
public class PedometerHeartbeatData {

    public String deviceId;
    public String broadcastId;
    // 标志位
    public int flag;
    // UTC时间
    public long utc;
    // 剩余数量
    public int remainCount;
    // 当前上传数量
    public int currentUploadingCount;

    /**
     * This is a raw list that addHeartBeat fills with HeartbeatData. Because the field is public,
     * other element types can still be added directly.
     */
    public List heartBeats = new ArrayList();

    /**
     * 设置设备ID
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
     * 设置标志位
     * @param flag 标志位
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * 设置剩余数量
     * @param remainCount 剩余数量
     */
    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    /**
     * 设置当前上传数量
     * @param currentUploadingCount 当前上传数量
     */
    public void setCurrentUploadingCount(int currentUploadingCount) {
        this.currentUploadingCount = currentUploadingCount;
    }


    public void addHeartBeat(HeartbeatData heartBeat){
        this.heartBeats.add(heartBeat);
    }

    /**
     * 设置UTC时间
     * @param utc UTC时间
     */
    public void setUtc(long utc) {
        // Only the raw value is stored. Nothing converts it to milliseconds or derives a Date from
        // it.
        this.utc = utc;
    }

    @Override
    public String toString() {
        // The printed label is HeartBeatData, not the class name, so log searches must use that
        // text. heartBeats is printed through List.toString.
        return "HeartBeatData [deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", flag="
                + flag + ", utc=" + utc + ", remainCount=" + remainCount + ", currentUploadingCount="
                + currentUploadingCount + ", heartBeats=" + heartBeats + "]";
    }
}
