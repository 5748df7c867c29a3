/*
 * Describes one lock credential: index, type, start and end times, weekTime, zone, password, and a
 * nullable Boolean isPropertyOnly. It can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order (index,
 * isPropertyOnly, type, startTime, endTime, weekTime, zone, password), or values land in the wrong
 * fields. Android looks up the static CREATOR field to rebuild instances.
 */
package com.smarthome.puretownlock.event;

import android.os.Parcel;
import android.os.Parcelable;

public class PuretownCommonPwdBean implements Parcelable {

    /**
     * index : 0015
     * isPropertyOnly : false
     * type : 永久密码
     * startTime : 1489939200
     * endTime : 1489939200
     * weekTime : null
     * zone : Asia/Shanghai
     * password : 234478
     */

    private String index;
    /**
     * Boxed Boolean, so it can be null as well as true or false. getPropertyOnly may return null,
     * and unboxing that null would throw.
     */
    private Boolean isPropertyOnly;
    private String type;
    private String startTime;
    private String endTime;
    private String weekTime;
    private String zone;
    private String password;

    /**
     * Leaves every field null; callers fill them in through the setters.
     */
    public PuretownCommonPwdBean() {
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIndex() {
        return index;
    }

    public String getPassword() {
        return password;
    }

    public Boolean getPropertyOnly() {
        return isPropertyOnly;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getWeekTime() {
        return weekTime;
    }

    public String getZone() {
        return zone;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPropertyOnly(Boolean propertyOnly) {
        isPropertyOnly = propertyOnly;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeekTime(String weekTime) {
        this.weekTime = weekTime;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public String toString() {
        return "PuretownCommonPwdBean{" +
                "index='" + index + '\'' +
                ", isPropertyOnly=" + isPropertyOnly +
                ", type='" + type + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", weekTime='" + weekTime + '\'' +
                ", zone='" + zone + '\'' +
                ", password='" + password + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.index);
        // Uses writeValue instead of a primitive write because it records a type tag, which lets a
        // null Boolean pass through as well as true or false.
        dest.writeValue(this.isPropertyOnly);
        dest.writeString(this.type);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.weekTime);
        dest.writeString(this.zone);
        dest.writeString(this.password);
    }

    public PuretownCommonPwdBean(Parcel in) {
        this.index = in.readString();
        // Must mirror the writeValue call. The Boolean class loader is passed because readValue
        // needs one to rebuild the value.
        this.isPropertyOnly = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.type = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.weekTime = in.readString();
        this.zone = in.readString();
        this.password = in.readString();
    }

    /**
     * Android requires this public static CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<PuretownCommonPwdBean> CREATOR = new Parcelable.Creator<PuretownCommonPwdBean>() {
        @Override
        public PuretownCommonPwdBean createFromParcel(Parcel source) {
            return new PuretownCommonPwdBean(source);
        }

        @Override
        public PuretownCommonPwdBean[] newArray(int size) {
            return new PuretownCommonPwdBean[size];
        }
    };
}
