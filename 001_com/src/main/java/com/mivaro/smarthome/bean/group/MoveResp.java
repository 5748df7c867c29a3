/*
 * Holds the reply to a batch move, a result code and a server time, carried as a Parcelable.
 * Unlike CreateResp, DelResp, ListResp and MoveMcResp, it does not override toString, so printing
 * it shows only the class name and hash code.
 */
package com.mivaro.smarthome.bean.group;

import android.os.Parcel;
import android.os.Parcelable;

public class MoveResp implements Parcelable {

    private String code;

    private Long srvTime;

    public MoveResp(){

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

    /**
     * Parcel can find this CREATOR only because it is public, static, final and named CREATOR.
     * createFromParcel hands off to the Parcel constructor, which reads code and then srvTime.
     */
    public static final Parcelable.Creator<MoveResp> CREATOR = new Parcelable.Creator<MoveResp>(){

        @Override
        public MoveResp createFromParcel(Parcel source) {
            return new MoveResp(source);
        }

        @Override
        public MoveResp[] newArray(int size) {
            return new MoveResp[size];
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

    public MoveResp(Parcel in) {
        this.code = in.readString();
        this.srvTime = (Long) in.readValue(Long.class.getClassLoader());
    }
}
