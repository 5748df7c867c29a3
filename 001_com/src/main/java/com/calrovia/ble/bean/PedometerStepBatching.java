/*
 * Collects a batch of step counts sent by a pedometer, with the start time, the gap between
 * samples, the battery voltage and the remaining packet count. The start time is stored twice, as
 * seconds in utc and as a Date in utcTime, and setUtc keeps the two in step. Equality and hashing
 * look only at sendingPeriod and utc.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 批量上传步数
 */
@Deprecated
public class PedometerStepBatching {

    /**
     * 发送周期
     */
    public int sendingPeriod = 2;
    /**
     * 时间间隔
     */
    public int timeGap = 20;
    /**
     * 起始时间
     */
    public long utc;
    /**
     * 设备电量
     */
    public float batteryVoltage;
    /**
     * 剩余包数
     */
    public int remainCount;
    /**
     * 步数集合
     */
    public List steps = new ArrayList();
    /**
     * 起始时间
     */
    public Date utcTime = new Date();

    public void addStep(int step) {
        this.steps.add(step);
    }

    /**
     * 设置计步器的电量电压
     */
    public void setBatteryVoltage(float voltage) {
        this.batteryVoltage = voltage;
    }

    /**
     * @param timeGap 时间间隔。默认20
     */
    public void setTimeGap(int timeGap) {
        this.timeGap = timeGap;
    }

    /**
     * 未上传的剩余包数
     */
    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    /**
     * 设置时间戳
     *
     * @param utc 秒级时间戳
     */
    public void setUtc(long utc) {
        this.utc = utc;
        // Converts seconds to milliseconds for Date, so utc 1000 sets the Date to 1,000,000 ms;
        // assigning the public utc field directly skips this and leaves utcTime unchanged.
        this.utcTime.setTime(utc * 1000);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Two batches with the same period and start time are equal even when their steps, voltage
        // or counts differ, so neither field should change while an instance sits in a hash
        // collection.
        final PedometerStepBatching other = (PedometerStepBatching) obj;
        if (sendingPeriod != other.sendingPeriod) {
            return false;
        }
        if (utc != other.utc) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + sendingPeriod;
        // Folds the 64-bit utc into an int the way Long.hashCode does.
        result = prime * result + (int) (utc ^ (utc >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "PedometerStepBatching [sendingPeriod=" + sendingPeriod + ", timeGap=" + timeGap + ", utc=" + utc + ", batteryVoltage=" + batteryVoltage + ", remainCount=" + remainCount + ", steps=" + steps + "]";
    }
}
