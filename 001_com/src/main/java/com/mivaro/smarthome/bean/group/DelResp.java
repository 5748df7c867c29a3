/*
 * Holds the reply to a delete, a result code and a server time, carried across components as a
 * Parcelable.
 */
package com.mivaro.smarthome.bean.group;

import android.os.Parcel;
import android.os.Parcelable;

public class DelResp implements Parcelable {

    private String code;

    /**
     * srvTime is kept as a Long so an unset time is null. The parcel code uses writeValue and
     * readValue because writeLong cannot carry null.
     */
    private Long srvTime;

    public DelResp(){

    }

    public String getCode() {
        return code;
    }

    public Long getSrvTime() {
        return srvTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSrvTime(Long srvTime) {
        this.srvTime = srvTime;
    }

    @Override
    public String toString() {
        return "DelResp{" +
                "code='" + code + '\'' +
                ", srvTime=" + srvTime +
                '}';
    }

    public static final Parcelable.Creator<DelResp> CREATOR = new Parcelable.Creator<DelResp>(){

        @Override
        public DelResp createFromParcel(Parcel source) {
            return new DelResp(source);
        }

        @Override
        public DelResp[] newArray(int size) {
            return new DelResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeValue(this.srvTime);
    }

    /**
     * Reads code before srvTime to mirror writeToParcel. readValue returns an Object, and the cast
     * to Long holds because the writer stored either a Long or null there.
     */
    public DelResp(Parcel in) {
        this.code = in.readString();
        this.srvTime = (Long) in.readValue(Long.class.getClassLoader());
    }
}
