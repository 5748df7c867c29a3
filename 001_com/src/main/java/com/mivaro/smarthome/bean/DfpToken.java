/*
 * Holds a token string with a long time value and makes the pair Parcelable. writeToParcel writes
 * the string and then the long, and the public Parcel constructor reads them back in that order,
 * so the two must change together. A time that was never set stays 0.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DfpToken implements Parcelable {

    private String dftToken;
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dftToken);
        // The long follows the string in the parcel, which matches the reading order used in the
        // constructor.
        dest.writeLong(this.time);
    }

    public DfpToken(Parcel in) {
        this.dftToken = in.readString();
        this.time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DfpToken> CREATOR = new Parcelable.Creator<DfpToken>() {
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
