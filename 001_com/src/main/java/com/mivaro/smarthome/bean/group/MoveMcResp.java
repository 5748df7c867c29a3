/*
 * Holds the reply to a single device move: a result code and a server time, parcelled as a string
 * followed by a type-tagged value.
 */
package com.mivaro.smarthome.bean.group;

import android.os.Parcel;
import android.os.Parcelable;

public class MoveMcResp implements Parcelable {

    private String code;

    private Long srvTime;

    public MoveMcResp(){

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
        return "MoveMcResp{" +
                "code='" + code + '\'' +
                ", srvTime=" + srvTime +
                '}';
    }

    public static final Parcelable.Creator<MoveMcResp> CREATOR = new Parcelable.Creator<MoveMcResp>(){

        @Override
        public MoveMcResp createFromParcel(Parcel source) {
            return new MoveMcResp(source);
        }

        @Override
        public MoveMcResp[] newArray(int size) {
            return new MoveMcResp[size];
        }
    };

    @Override
    public int describeContents() {
        // A return of 0 means the parcelled contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // srvTime goes through writeValue, which prefixes a type marker, so the constructor must
        // read it with readValue rather than readLong. It must also read srvTime after code.
        dest.writeString(this.code);
        dest.writeValue(this.srvTime);
    }

    public MoveMcResp(Parcel in) {
        this.code = in.readString();
        this.srvTime = (Long) in.readValue(Long.class.getClassLoader());
    }
}
