/*
 * Collects blood oxygen samples reported together under one UTC timestamp, with the remaining
 * record count and the time since the previous batch. addOxygen adds samples, and setUtc updates
 * utc and the measureTime Date together. equals and hashCode identify a record by deviceId,
 * broadcastId, deltaUtc and utc together, so the same timestamp from two devices gives distinct
 * records. sendingPeriod, remainCount and the samples are ignored for equality.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @desc Blood oxygen data
 */
public class PedometerOxygen {
    public String deviceId;
    public String broadcastId;

    // 血氧包的发送周期
    public int sendingPeriod;
    // UTC时间
    public long utc;
    // 剩余数量
    public int remainCount;
    // 距离上次数据之间的时间
    public int deltaUtc;

    // 血氧数据数组
    public List oxygens = new ArrayList();

    public Date measureTime;

    public PedometerOxygen() {
        measureTime = new Date();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }


    public void setUtc(long utc) {
        this.utc = utc;
        // Seconds become milliseconds on the existing Date; for example, utc 2 gives 2000 ms.
        this.measureTime.setTime(utc*1000);
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public void setDeltaUtc(int deltaUtc) {
        this.deltaUtc = deltaUtc;
    }

    public void addOxygen(int oxygen) {
        // The value is autoboxed to Integer and appended. The list starts empty and keeps
        // insertion order.
        this.oxygens.add(oxygen);
    }



    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null identifier contributes 0. This matches equals, which treats two null identifiers
        // as equal.
        result = prime * result + ((broadcastId == null) ? 0 : broadcastId.hashCode());
        result = prime * result + deltaUtc;
        result = prime * result + ((deviceId == null) ? 0 : deviceId.hashCode());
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
        PedometerOxygen other = (PedometerOxygen) obj;
        // A null identifier equals only null. Otherwise String.equals decides.
        if (broadcastId == null) {
            if (other.broadcastId != null)
                return false;
        } else if (!broadcastId.equals(other.broadcastId))
            return false;
        if (deltaUtc != other.deltaUtc)
            return false;
        if (deviceId == null) {
            if (other.deviceId != null)
                return false;
        } else if (!deviceId.equals(other.deviceId))
            return false;
        if (utc != other.utc)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "PedometerOxygen [deviceId=" + deviceId + ", broadcastId=" + broadcastId
                + ", sendingPeriod=" + sendingPeriod + ", utc=" + utc + ", remainCount="
                + remainCount + ", deltaUtc=" + deltaUtc + ", oxygens=" + oxygens
                + ", measureTime=" + measureTime + "]";
    }
}
