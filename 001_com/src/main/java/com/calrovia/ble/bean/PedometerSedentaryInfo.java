/*
 * Holds sedentary reminder settings: an enable flag, start and end times as strings, repeat days,
 * a vibration duration, a mode and two intensities. No defaults are set, so numeric fields start
 * at 0 and the strings, list and mode start at null. Setters store values unchanged.
 * enableSedentaryTime has no setter and can only be assigned through its public field.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.VibrationMode;

import java.util.List;

/**
 * @desc sedentary info
 */
public class PedometerSedentaryInfo {

    /**
     *  是否使能久坐提醒
     */
    public boolean enableSedentaryReminder;
    /**
     * 提醒开始时间
     */
    public String reminderStartTime;
    /**
     * 提醒结束时间
     */
    public String reminderEndTime;
    /**
     * 使能久坐提醒时间
     */
    public int enableSedentaryTime;
    /**
     * 振动时长
     */
    public int vibrationDuration;
    /**
     * 提醒日期
     */
    public List repeatDay;
    /**
     * 振动模式
     */
    public VibrationMode vibrationMode;
    /**
     * 振动强度1
     */
    public int vibrationIntensity1;
    /**
     * 振动强度2
     */
    public int vibrationIntensity2;

    /**
     * 设置是否使能久坐提醒
     *
     * @param enableSedentaryReminder
     */
    public void setEnableSedentaryReminder(boolean enableSedentaryReminder) {
        this.enableSedentaryReminder = enableSedentaryReminder;
    }

    /**
     * 设置久坐提醒结束时间
     *
     * @param reminderEndTime
     */
    public void setReminderEndTime(String reminderEndTime) {
        // The string is stored as given, and no time format is parsed or checked here.
        this.reminderEndTime = reminderEndTime;
    }

    /**
     * 久坐提醒开始时间
     *
     * @param reminderStartTime
     */
    public void setReminderStartTime(String reminderStartTime) {
        this.reminderStartTime = reminderStartTime;
    }

    /**
     * 设置久坐提醒日期
     *
     * @param repeatDay
     */
    public void setRepeatDay(List repeatDay) {
        // The caller's list reference is kept, not copied, so later edits to that list show up in
        // this object and in toString.
        this.repeatDay = repeatDay;
    }

    /**
     * 设置震动时间长度
     *
     * @param vibrationDuration
     */
    public void setVibrationDuration(int vibrationDuration) {
        this.vibrationDuration = vibrationDuration;
    }

    /**
     * 设置震动模式
     *
     * @param vibrationMode
     */
    public void setVibrationMode(VibrationMode vibrationMode) {
        // null is accepted and printed as null by toString.
        this.vibrationMode = vibrationMode;
    }

    /**
     * 设置震动强度1
     *
     * @param vibrationIntensity1
     */
    public void setVibrationIntensity1(int vibrationIntensity1) {
        this.vibrationIntensity1 = vibrationIntensity1;
    }

    /**
     * 设置震动强度2
     *
     * @param vibrationIntensity2
     */
    public void setVibrationIntensity2(int vibrationIntensity2) {
        this.vibrationIntensity2 = vibrationIntensity2;
    }

    @Override
    public String toString() {
        // repeatDay is printed through List.toString, or as null when it was never set.
        return "PedometerSedentaryInfo [enableSedentaryReminder=" + enableSedentaryReminder
                + ", reminderStartTime=" + reminderStartTime + ", reminderEndTime=" + reminderEndTime
                + ", enableSedentaryTime=" + enableSedentaryTime + ", vibrationDuration=" + vibrationDuration
                + ", repeatDay=" + repeatDay + ", vibrationMode=" + vibrationMode + ", vibrationIntensity1="
                + vibrationIntensity1 + ", vibrationIntensity2=" + vibrationIntensity2 + "]";
    }

}
