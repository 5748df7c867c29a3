/*
 * Parcelable pair of a dftToken string and a time value, so both can be passed through a Parcel.
 */
package com.mivaro.base.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DfpToken implements Parcelable {

    private String dftToken;
    /**
     * dftToken有效时间
     */
    private long time;

    public DfpToken() {
    }

    public String getDftToken() {
        return dftToken;
    }

    public long getTime() {
        return time;
    }

    public void setDftToken(String dftToken) {
        this.dftToken = dftToken;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is string then long, and the Parcel constructor must read in the same order,
        // or the values come back shifted.
        dest.writeString(this.dftToken);
        dest.writeLong(this.time);
    }

    public DfpToken(Parcel in) {
        this.dftToken = in.readString();
        this.time = in.readLong();
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<DfpToken> CREATOR = new Creator<DfpToken>() {
        @Override
        public DfpToken createFromParcel(Parcel source) {
            return new DfpToken(source);
        }

        @Override
        public DfpToken[] newArray(int size) {
            return new DfpToken[size];
        }
    };
}
