/*
 * Extends the running calorie batch with a data type, a sports mode that starts as RUNNING, and a
 * reserved field, all printed by toString. It defines no equality of its own, so the inherited
 * equals and hashCode still look only at currentUploadingCount and utc and ignore sportsMode.
 * Because the inherited equals compares getClass, an instance is never equal to a plain
 * PedometerRunningCalorieData.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

/**
 * @desc PedometerSportsCalorieData
 */
public class PedometerSportsCalorieData extends PedometerRunningCalorieData  {


    public int dataType;

    public PedometerSportsType sportsMode;

    // 保留的。
    public int reserved;

    public PedometerSportsCalorieData() {
        super();
        // This is set after super(), so each new instance starts as RUNNING. setSportsMode or the
        // public field can change it later, including to null.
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
        return "PedometerSportsCalorieData [deviceId=" + deviceId + ", broadcastId=" + broadcastId
                + ", utc=" + utc + ", deltaUtc=" + deltaUtc + ", remainCount=" + remainCount
                + ", currentUploadingCount=" + currentUploadingCount + ", calories=" + calories
                + ", measureTime=" + measureTime
                + ", dataType=" + dataType
                + ", sportsMode=" + sportsMode
                + ", reserved=" + reserved
                + "]";
    }
}
