/*
 * Extends the heart rate batch with a data type, a sports mode that starts as RUNNING, and a
 * reserved field. The inherited equality still uses only sendingPeriod and utc. toString prints
 * heartRates with List.toString, which gives bracketed, comma-separated values instead of the
 * parent's semicolon-joined text.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

/**
 * @desc PedometerSportsHeartRateData
 */
public class PedometerSportsHeartRateData extends PedometerHeartRateData {

    public int dataType;

    public PedometerSportsType sportsMode;

    // 保留的。
    public int reserved;

    public PedometerSportsHeartRateData() {
        super();
        // This is assigned after super(), so every new instance starts in RUNNING mode.
        sportsMode = PedometerSportsType.RUNNING;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setSportsMode(PedometerSportsType sportsMode) {
        this.sportsMode = sportsMode;
    }

    @Override
    public String toString() {
        return "PedometerSportsHeartRateData [deviceId=" + deviceId + ", broadcastId="
                + broadcastId + ", sendingPeriod=" + sendingPeriod + ", utc=" + utc
                + ", remainCount=" + remainCount + ", deltaUtc=" + deltaUtc + ", heartRates="
                + heartRates + ", measureTime=" + measureTime
                + ", dataType=" + dataType
                + ", sportsMode=" + sportsMode
                + ", reserved=" + reserved
                + "]";
    }
}
