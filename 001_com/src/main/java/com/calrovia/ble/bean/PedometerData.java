/*
 * Carries one pedometer reading (steps, calories, distance, battery and sleep state, plus
 * identifying strings) and implements Parcelable so it can be passed between Android components.
 * PedometerDataCreator, exposed as CREATOR, turns a Parcel back into an instance by calling the
 * Parcel constructor. setUtc keeps measureTime in step with utc, which is held in seconds. The
 * Parcel constructor restores measureTime from utc rather than reading it.
 */
package com.calrovia.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class PedometerData implements Parcelable {

    /**
     * 设备的序列号
     */
    public String deviceSn;
    public String broadcastId;
    public String date;
    public String deviceId;

    /**
     * 用户信息索引
     */
    public int userNo;
    /**
     * 行走步数
     */
    public int walkSteps;

    /**
     * 跑步步数
     */
    public int runSteps;
    /**
     * 运动强度
     */
    public int intensityLevel;

    /**
     * 消耗热量
     */
    public double calories;

    /**
     * 运动总时间
     */
    public int exerciseTime;

    /**
     * 行走距离
     */
    public int distance;

    /**
     * 运动量
     */
    public double examount;
    /**
     * 电池电量
     */
    public int battery;

    /**
     * 睡眠状态
     */
    public int sleepStatus;

    /**
     * 	测量UTC时间
     */
    public long utc;
    /**
     * 	测量时间
     */
    public Date measureTime;

    /**
     * This is kept separately from the integer battery field. Both are parceled and printed on
     * their own, and neither setter derives one from the other.
     */
    public float batteryVoltage;
    public int batteryPercent;

    public PedometerData() {
        // measureTime is never null after construction. setUtc depends on that because it changes
        // this Date in place instead of replacing it. Until setUtc runs, the Date holds the
        // creation instant, not a measurement time.
        measureTime = new Date();
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    /**
     * 设置行走步数
     *
     * @param walkSteps 行走步数
     */
    public void setWalkSteps(int walkSteps) {
        this.walkSteps = walkSteps;
    }

    /**
     * 设置跑步步数
     *
     * @param runSteps 跑步步数
     */
    public void setRunSteps(int runSteps) {
        this.runSteps = runSteps;
    }

    /**
     * 设置运动强度
     *
     * @param intensityLevel 运动强度
     */
    public void setIntensityLevel(int intensityLevel) {
        this.intensityLevel = intensityLevel;
    }

    /**
     * 设置行走距离
     *
     * @param distance 行走距离
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * 设置睡眠状态
     *
     * @param sleepStatus
     */
    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public float getBatteryVoltage() {
        return this.batteryVoltage;
    }

    public void setBatteryVoltage(float battery) {
        this.batteryVoltage = battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    /**
     * 设置测量UTC时间，并同步更新测量时间
     *
     * @param utc 测量UTC时间(秒)
     */
    public void setUtc(long utc) {
        this.utc = utc;
        // Seconds become milliseconds, so utc 1700000000 becomes 1700000000000 ms. The product is
        // computed in long, so it cannot overflow int. Any earlier reference to measureTime sees
        // the new time, because the same Date object is modified.
        measureTime.setTime(utc * 1000);
    }

    /**
     * 设置设备的序列号
     *
     * @param deviceSn
     */
    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    /**
     * 设置广播ID
     *
     * @param broadcastId 广播ID
     */
    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    /**
     * 设置日期
     *
     * @param date 日期
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 设置设备ID
     *
     * @param deviceId 设备ID
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置消耗热量
     *
     * @param calories 消耗热量
     */
    public void setCalories(double calories) {
        this.calories = calories;
    }

    /**
     * 设置运动总时间
     *
     * @param exerciseTime 运动总时间
     */
    public void setExerciseTime(int exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    /**
     * 设置运动量
     *
     * @param examount 运动量
     */
    public void setExamount(double examount) {
        this.examount = examount;
    }

    @Override
    public String toString() {
        // Every field is included. measureTime is rendered by Date.toString in the default time
        // zone.
        return "PedometerData [deviceSn=" + deviceSn + ", broadcastId=" + broadcastId + ", date=" + date
                + ", deviceId=" + deviceId + ", userNo=" + userNo + ", walkSteps=" + walkSteps
                + ", runSteps=" + runSteps + ", examount=" + examount + ", calories=" + calories
                + ", exerciseTime=" + exerciseTime + ", distance=" + distance + ", battery=" + battery
                + ", sleepStatus=" + sleepStatus + ", intensityLevel=" + intensityLevel + ", utc=" + utc
                + ", batteryVoltage=" + batteryVoltage + ", measureTime=" + measureTime
                + ", batteryPercent=" + batteryPercent + "]";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Strings may be null here, because Parcel.writeString accepts null and readString returns
        // it as null. measureTime is not written at all.
        dest.writeString(deviceSn);
        dest.writeString(broadcastId);
        dest.writeString(date);
        dest.writeString(deviceId);
        dest.writeInt(userNo);
        dest.writeInt(walkSteps);
        dest.writeInt(runSteps);
        // The write sequence differs from the declaration order; for example, examount comes
        // before calories. The reading constructor has to mirror this sequence, not the field
        // declarations.
        dest.writeDouble(examount);
        dest.writeDouble(calories);
        dest.writeInt(exerciseTime);
        dest.writeInt(distance);
        dest.writeInt(battery);
        dest.writeInt(sleepStatus);
        dest.writeInt(intensityLevel);
        dest.writeLong(utc);
        dest.writeFloat(batteryVoltage);
        dest.writeInt(batteryPercent);
    }

    /**
     * Android finds this public static field by name when unparceling. Its createFromParcel calls
     * the Parcel constructor.
     */
    public static final Creator CREATOR = new PedometerDataCreator();

    /**
     * Reads in exactly the order writeToParcel writes. measureTime is not in the parcel, so this
     * constructor rebuilds it from utc.
     */
    public PedometerData(Parcel parcel) {
        deviceSn = parcel.readString();
        broadcastId = parcel.readString();
        date = parcel.readString();
        deviceId = parcel.readString();
        userNo = parcel.readInt();
        walkSteps = parcel.readInt();
        runSteps = parcel.readInt();
        examount = parcel.readDouble();
        calories = parcel.readDouble();
        exerciseTime = parcel.readInt();
        distance = parcel.readInt();
        battery = parcel.readInt();
        sleepStatus = parcel.readInt();
        intensityLevel = parcel.readInt();
        utc = parcel.readLong();
        // This must run after utc has been read, and it uses the same seconds-to-milliseconds
        // scaling as setUtc. If utc was never set, it is 0, so the restored measureTime is the
        // epoch rather than the creation time the no-arg constructor would give.
        measureTime = new Date(utc * 1000);
        batteryVoltage = parcel.readFloat();
        this.batteryPercent = parcel.readInt();
    }
}
