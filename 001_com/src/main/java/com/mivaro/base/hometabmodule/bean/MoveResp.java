/*
 * Response for a move operation, holding a code string and a server time as a boxed Long; it
 * implements Parcelable so it can be passed through an Android Parcel.
 */
package com.mivaro.base.hometabmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MoveResp implements Parcelable {

    private String code;
    /**
     * Boxed so that a missing time can stay null instead of turning into 0.
     */
    private Long srvTime;

    public MoveResp() {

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

    public static final Creator<MoveResp> CREATOR = new Creator<MoveResp>() {
        @Override
        public MoveResp createFromParcel(Parcel in) {
            return new MoveResp(in);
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
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        // writeValue tags the value with its type, so a null srvTime survives the round trip,
        // which writeLong could not do.
        parcel.writeValue(srvTime);

    }

    public MoveResp(Parcel in) {
        code = in.readString();
        // Reads must follow the write order, code then srvTime; the cast is needed because
        // readValue returns Object.
        srvTime = (Long) in.readValue(Long.class.getClassLoader());
    }

}
