/*
 * Collects a batch of sleep values reported under one UTC timestamp, with the remaining record
 * count and the time since the previous batch. addSleep appends boxed Integers to a list that
 * starts empty. setUtc moves measureTime, created in the constructor, to utc in milliseconds.
 * equals and hashCode compare only the deprecated sendingPeriod and utc, and toString formats the
 * list through joinSleeps.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @desc 睡眠数据
 */
public class PedometerSleepData {

    public String deviceId;
    public String broadcastId;

    // 睡眠包的发送周期
    @Deprecated
    public int sendingPeriod;

    // UTC时间
    public long utc;

    // 剩余数量
    public int remainCount;

    // 距离上次数据之间的时间
    public int deltaUtc;

    // 睡眠数组
    public List sleeps = new ArrayList();

    public Date measureTime;

    public PedometerSleepData(){
        measureTime = new Date();
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this object.
     */
    public List getSleeps() {
        return sleeps;
    }

    public void addSleep(int sleep){
        this.sleeps.add(sleep);
    }


    /**
     * 设置设备ID
     * @param deviceId 设备ID
     */
    public void setDeviceId(String deviceId) {
        // Only the two identifier setters lock on this instance. The other setters and direct
        // field access do not, so the lock only orders these writes against other code that
        // synchronizes on the same object.
        synchronized (this) {
            this.deviceId = deviceId;
        }
    }

    /**
     * 设置广播ID
     * @param broadcastId 广播ID
     */
    public void setBroadcastId(String broadcastId) {
        synchronized (this) {
            this.broadcastId = broadcastId;
        }
    }

    /**
     * 设置UTC时间，并同步更新测量时间
     * @param utc UTC时间(秒)
     */
    public void setUtc(long utc) {
        this.utc = utc;
        // The Date is updated in place; for example, utc 10 sets it to 10000 ms.
        this.measureTime.setTime(utc*1000);
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    /**
     * 设置距离上次数据之间的时间
     * @param deltaUtc 距离上次数据之间的时间
     */
    public void setDeltaUtc(int deltaUtc) {
        this.deltaUtc = deltaUtc;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + sendingPeriod;
        // The hash uses the same two fields as equals, with utc folded as Long.hashCode does, so
        // equal objects always hash equally.
        result = prime * result + (int) (utc ^ (utc >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PedometerSleepData other = (PedometerSleepData) obj;
        if (sendingPeriod != other.sendingPeriod)
            return false;
        if (utc != other.utc)
            return false;
        return true;
    }

    public final String joinSleeps(){
        // A null list and an empty list both give the literal text null.
        if( null == sleeps || sleeps.size() == 0) {
            return "null";
        }
        StringBuffer sb = new StringBuffer();
        // This local variable shadows the field. The loop walks a copy and puts a semicolon after
        // every value, so the values 3 and 1 give 3;1; with a trailing semicolon.
        ArrayList<Integer> sleeps = new ArrayList<>(this.sleeps);
        for( Integer sleep : sleeps ) {
            String value = sleep + ";";
            sb.append(value);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "PedometerSleepData [deviceId=" + deviceId + ", broadcastId=" + broadcastId
                + ", sendingPeriod=" + sendingPeriod + ", utc=" + utc + ", remainCount="
                + remainCount + ", deltaUtc=" + deltaUtc + ", sleeps=" + joinSleeps() + ", measureTime=" + measureTime + "]";
    }
}
