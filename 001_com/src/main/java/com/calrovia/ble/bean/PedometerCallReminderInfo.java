/*
 * Holds the settings for a call reminder as public mutable fields with preset defaults, so a
 * caller only needs to change the values it cares about, either through the setters or by
 * assigning the fields directly. Each setter stores its argument exactly as given and checks no
 * range. toString prints every field in declaration order.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.VibrationMode;

/**
 * Defaults on a new instance are reminder type 1, vibration delay 3, mode INTERMITTENT_VIBRATION2,
 * vibration time 8 and intensities 6 and 9. enableRemind starts false, the Java default for a
 * boolean.
 */
public class PedometerCallReminderInfo {

    /**
     * 提醒类型
     */
    public int remindType = 1;

    /*
       是否使能振动提醒
     */
    public boolean enableRemind;

    /**
     * 振动延迟
     */
    public int vibrationDelay = 3;
    /**
     * 振动模式
     */
    public VibrationMode vibrationMode = VibrationMode.INTERMITTENT_VIBRATION2;
    /**
     * 振动时长
     */
    public int vibrationTime = 8;
    /**
     * 振动强度1
     */
    public int vibrationIntensity1 = 6;
    /**
     * 振动强度2
     */
    public int vibrationIntensity2 = 9;


    /**
     * 设置是否使能振动提醒
     *
     * @param enableRemind true 使能振动提醒
     */
    public void setEnableRemind(boolean enableRemind) {
        this.enableRemind = enableRemind;
    }

    /**
     * 设置提醒类型
     *
     * @param remindType
     */
    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    /**
     * 设置振动延迟
     *
     * @param vibrationDelay 延时时长
     */
    public void setVibrationDelay(int vibrationDelay) {
        this.vibrationDelay = vibrationDelay;
    }

    /**
     * 设置振动强度1
     *
     * @param vibrationIntensity1
     */
    public void setVibrationIntensity1(int vibrationIntensity1) {
        this.vibrationIntensity1 = vibrationIntensity1;
    }

    /**
     * 设置振动强度2
     *
     * @param vibrationIntensity2
     */
    public void setVibrationIntensity2(int vibrationIntensity2) {
        this.vibrationIntensity2 = vibrationIntensity2;
    }

    /**
     * 设置振动模式
     *
     * @param vibrationMode
     */
    public void setVibrationMode(VibrationMode vibrationMode) {
        // A null mode is accepted and stored, and toString then prints vibrationMode=null.
        this.vibrationMode = vibrationMode;
    }

    /**
     * 设置振动时间长度
     *
     * @param vibrationTime
     */
    public void setVibrationTime(int vibrationTime) {
        this.vibrationTime = vibrationTime;
    }

    @Override
    public String toString() {
        // All seven fields appear, with vibrationMode rendered through the enum constant's
        // toString.
        return "PedometerCallReminderInfo [remindType=" + remindType + ", enableRemind=" + enableRemind
                + ", vibrationDelay=" + vibrationDelay + ", vibrationMode=" + vibrationMode + ", vibrationTime=" + vibrationTime
                + ", vibrationIntensity1=" + vibrationIntensity1 + ", vibrationIntensity2=" + vibrationIntensity2 + "]";
    }

}
