/*
 * Records the accumulated time spent in three heart rate ranges for one UTC timestamp, tagged with
 * device and broadcast identifiers. setUtc stores utc in seconds and moves measureTime, which the
 * constructor creates, to the same instant in milliseconds. equals and hashCode use utc alone. Two
 * records with the same timestamp are therefore equal even when their range totals or device
 * identifiers differ, which affects how they behave in sets and maps.
 */
package com.calrovia.ble.bean;

import java.util.Date;

/**
 * @desc Heart rate statistics data
 */
public class PedometerHeartRateStatisticsData {

    public String deviceId;
    public String broadcastId;
    // 数据记录时间
    public long utc;
    public Date measureTime;
    // 心率区间1的累计时间
    public int heartRateRange1;
    // 心率区间2的累计时间
    public int heartRateRange2;
    // 心率区间3的累计时间
    public int heartRateRange3;

    public PedometerHeartRateStatisticsData(){
        // Until setUtc runs, measureTime holds the creation instant rather than the record time.
        measureTime = new Date();
    }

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
     * 设置UTC时间，并同步更新测量时间
     * @param utc UTC时间(秒)
     */
    public void setUtc(long utc) {
        this.utc = utc;
        // The Date is changed in place, so a reference taken earlier sees the update; for example,
        // utc 60 gives 60000 ms.
        this.measureTime.setTime(utc*1000);
    }



    /**
     * 设置心率区间1的累计时间
     * @param heartRateRange1 心率区间1的累计时间
     */
    public void setHeartRateRange1(int heartRateRange1) {
        this.heartRateRange1 = heartRateRange1;
    }

    /**
     * 设置心率区间2的累计时间
     * @param heartRateRange2 心率区间2的累计时间
     */
    public void setHeartRateRange2(int heartRateRange2) {
        this.heartRateRange2 = heartRateRange2;
    }

    /**
     * 设置心率区间3的累计时间
     * @param heartRateRange3 心率区间3的累计时间
     */
    public void setHeartRateRange3(int heartRateRange3) {
        this.heartRateRange3 = heartRateRange3;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PedometerHeartRateStatisticsData other = (PedometerHeartRateStatisticsData) obj;
        // Only utc decides equality here. deviceId, broadcastId and the three range totals are
        // ignored.
        if (utc != other.utc)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // This hashes the same single field that equals compares, using the high/low XOR fold from
        // Long.hashCode. With utc 0 the result is 31.
        result = prime * result + (int) (utc ^ (utc >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "PedometerHeartRateStatisticsData [deviceId=" + deviceId + ", broadcastId="
                + broadcastId + ", utc=" + utc + ", measureTime=" + measureTime
                + ", heartRateRange1=" + heartRateRange1 + ", heartRateRange2=" + heartRateRange2
                + ", heartRateRange3=" + heartRateRange3 + "]";
    }
}
