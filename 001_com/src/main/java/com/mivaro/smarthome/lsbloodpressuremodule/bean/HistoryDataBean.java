/*
 * One history reading, shown in BloodPressureAdapter rows and handed to BloodDetailActivity as a
 * Parcelable intent extra. writeToParcel and the Parcel constructor must move fields in one order.
 * That order is rowkey, diastolicPressure, systolicPressure and heartRate, then the heartbeat flag
 * as a byte, then pressureLevel, remark and measureTime. Every field is parceled, unlike in
 * BPUserInfoBean.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 得到的历史数据列表
 */
public class HistoryDataBean implements Parcelable {

    /**
     * rowkey : RT20180917150700
     * diastolicPressure : 120
     * systolicPressure : 120
     * heartRate : 60
     * irregularHeartbeat : false
     * pressureLevel : 0
     * measureTime : 2018-09-17 15:07:00
     */

    private String rowkey;

    private int diastolicPressure;

    private int systolicPressure;

    private int heartRate;

    private boolean irregularHeartbeat;

    /**
     * The adapter compares this string against "0" to "5"; any other value shows no status.
     */
    private String pressureLevel;

    /**
     * Absent from the sample rows; when blank, the adapter hides its remark label.
     */
    private String remark;

    /**
     * The adapter displays only a slice of this text, so the layout shown in the sample matters.
     */
    private String measureTime;

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public String getPressureLevel() {
        return pressureLevel;
    }

    public String getRemark() {
        return remark;
    }

    public String getRowkey() {
        return rowkey;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public boolean isIrregularHeartbeat() {
        return irregularHeartbeat;
    }

    public void setDiastolicPressure(int diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setIrregularHeartbeat(boolean irregularHeartbeat) {
        this.irregularHeartbeat = irregularHeartbeat;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setPressureLevel(String pressureLevel) {
        this.pressureLevel = pressureLevel;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public void setSystolicPressure(int systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rowkey);
        dest.writeInt(this.diastolicPressure);
        dest.writeInt(this.systolicPressure);
        dest.writeInt(this.heartRate);
        // The flag is written as one byte, 1 or 0; the reader turns any nonzero byte back into
        // true.
        dest.writeByte(this.irregularHeartbeat ? (byte) 1 : (byte) 0);
        dest.writeString(this.pressureLevel);
        dest.writeString(this.remark);
        dest.writeString(this.measureTime);
    }

    public HistoryDataBean() {
    }

    public HistoryDataBean(Parcel in) {
        this.rowkey = in.readString();
        this.diastolicPressure = in.readInt();
        this.systolicPressure = in.readInt();
        this.heartRate = in.readInt();
        this.irregularHeartbeat = in.readByte() != 0;
        this.pressureLevel = in.readString();
        this.remark = in.readString();
        this.measureTime = in.readString();
    }

    /**
     * The platform finds this field by its name when the extra is read back, so its name and
     * modifiers must not change.
     */
    public static final Parcelable.Creator<HistoryDataBean> CREATOR = new Parcelable.Creator<HistoryDataBean>() {
        @Override
        public HistoryDataBean createFromParcel(Parcel source) {
            return new HistoryDataBean(source);
        }

        @Override
        public HistoryDataBean[] newArray(int size) {
            return new HistoryDataBean[size];
        }
    };
}
