/*
 * Collects a batch of heart rate samples reported under one UTC timestamp, together with the count
 * of remaining records and the time since the previous batch. addHeartRate appends samples one at
 * a time to a list that starts empty. setUtc keeps measureTime in step with utc, which is in
 * seconds. equals and hashCode use only sendingPeriod and utc, so two batches with the same values
 * for those count as the same record whatever their samples. PedometerSportsHeartRateData builds
 * on this class.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @desc 心率数据
 */
public class PedometerHeartRateData {

    public String deviceId;
    public String broadcastId;

    // 心率包的发送周期
    @Deprecated
    public int sendingPeriod;

    // UTC时间
    public long utc;

    // 剩余数量
    public int remainCount;

    // 距离上次数据之间的时间
    public int deltaUtc;

    // 心率数据数组
    public List heartRates = new ArrayList<>();

    /**
     * This is created in the constructor and changed in place by setUtc. It is not reassigned by
     * any method shown here.
     */
    public Date measureTime;

    public int type = 0; // 数据类型


    public PedometerHeartRateData(){
        measureTime = new Date();
    }


    /**
     * Returns the live list, not a copy, so anything the caller adds or removes changes this
     * object.
     */
    public List getHeartRates() {
        return heartRates;
    }

    public void addHeartRate(int heartRate) {
        // The int is autoboxed to Integer. joinHeartRates iterates elements as Integer, so any
        // other type added to heartRates directly would throw ClassCastException there.
        this.heartRates.add(heartRate);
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
        // The existing Date moves to utc times 1000 ms; for example, utc 60 gives 60000.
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


    /**
     * 设置当前创建数据的数据类型 @see PedometerHeartRateData#type
     * @param type 数据类型
     */
    public void setType(int type) {
        this.type = type;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + sendingPeriod;
        // The 64-bit utc is folded into 32 bits by XORing its high and low halves, as
        // Long.hashCode does. With sendingPeriod 0 and utc 5, the hash is 31*(31*1+0)+5 = 966.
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
        PedometerHeartRateData other = (PedometerHeartRateData) obj;
        // sendingPeriod is deprecated but still compared here. Equality stays consistent with
        // hashCode because both use exactly these two fields.
        if (sendingPeriod != other.sendingPeriod)
            return false;
        if (utc != other.utc)
            return false;
        return true;
    }

    public final String joinHeartRates(){
        // A null list and an empty list both return the literal text null, so toString cannot tell
        // those two cases apart.
        if( null == heartRates || heartRates.size() == 0) {
            return "null";
        }
        StringBuffer sb = new StringBuffer();
        // The loop iterates over a copy and puts a semicolon after every value, so the samples 72
        // and 75 give 72;75; with a trailing semicolon.
        ArrayList<Integer> heartList = new ArrayList<>(this.heartRates);
        for( Integer heart : heartList ) {
            String value = heart + ";";
            sb.append(value);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "PedometerHeartRateData [deviceId=" + deviceId + ", broadcastId=" + broadcastId
                + ", sendingPeriod=" + sendingPeriod + ", utc=" + utc + ", remainCount="
                + remainCount + ", deltaUtc=" + deltaUtc + ", heartRates=" + joinHeartRates()
                +", measureTime=" + measureTime
                + ", type=" + type + "]";
    }
}
