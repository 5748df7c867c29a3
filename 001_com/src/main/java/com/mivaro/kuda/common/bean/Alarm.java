/*
 * Holds one alarm entry as eleven strings (date and time parts, type, week, interval time and
 * unit, valid), each with a plain getter and setter. It can travel two ways: as a Serializable
 * bean, for example inside AlarmList or ClockSetReqData, or as a Parcelable between Android
 * components. The parcel constructor and writeToParcel must list the fields in the same order,
 * because a parcel carries no field names.
 */
package com.mivaro.kuda.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Alarm implements Serializable, Parcelable {
    public Alarm() {
    }

    /**
     * Rebuilds an alarm by reading strings in exactly the order writeToParcel wrote them. Adding
     * or moving a field in only one of the two places shifts every later value into the wrong
     * field. A null string comes back as null, because readString returns what writeString stored.
     */
    protected Alarm(Parcel in) {
        year = in.readString();
        month = in.readString();
        day = in.readString();
        hour = in.readString();
        minute = in.readString();
        second = in.readString();
        type = in.readString();
        week = in.readString();
        intervaltime = in.readString();
        intervalunit = in.readString();
        valid = in.readString();
    }

    /**
     * Android's parcel code looks up this static CREATOR to turn parcel data back into Alarm
     * objects. newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(year);
        dest.writeString(month);
        dest.writeString(day);
        dest.writeString(hour);
        dest.writeString(minute);
        dest.writeString(second);
        dest.writeString(type);
        dest.writeString(week);
        dest.writeString(intervaltime);
        dest.writeString(intervalunit);
        dest.writeString(valid);
    }

    private String year;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    private String month;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    private String day;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    private String hour;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    private String minute;

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    private String second;

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String week;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    private String intervaltime;

    public String getIntervaltime() {
        return intervaltime;
    }

    public void setIntervaltime(String intervaltime) {
        this.intervaltime = intervaltime;
    }

    private String intervalunit;

    public String getIntervalunit() {
        return intervalunit;
    }

    public void setIntervalunit(String intervalunit) {
        this.intervalunit = intervalunit;
    }

    private String valid;

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

}
