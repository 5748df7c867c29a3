/*
 * Names a target group, a device and a family for a device move request. The three strings are
 * written into a Parcel in a fixed order that the Parcel constructor reads back.
 */
package com.mivaro.smarthome.bean.group;

import android.os.Parcel;
import android.os.Parcelable;

public class MoveMcReq implements Parcelable {

    /**
     * All three ids are plain strings with no checks. An unset id stays null, toString prints it
     * as null, and it survives parcelling as null.
     */
    private String targetGroupId;
    private String deviceId;
    private String familyId;

    public MoveMcReq(){

    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getTargetGroupId() {
        return targetGroupId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setTargetGroupId(String targetGroupId) {
        this.targetGroupId = targetGroupId;
    }

    @Override
    public String toString() {
        return "MoveMcReq{" +
                "targetGroupId='" + targetGroupId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", familyId='" + familyId + '\'' +
                '}';
    }

    public static final Parcelable.Creator<MoveMcReq> CREATOR = new Parcelable.Creator<MoveMcReq>(){

        @Override
        public MoveMcReq createFromParcel(Parcel source) {
            return new MoveMcReq(source);
        }

        @Override
        public MoveMcReq[] newArray(int size) {
            return new MoveMcReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is targetGroupId, deviceId, familyId. Because all three are strings, a
        // mismatched read order would not throw but would silently swap ids: reading deviceId
        // first would put the target group id into deviceId.
        dest.writeString(this.targetGroupId);
        dest.writeString(this.deviceId);
        dest.writeString(this.familyId);
    }

    public MoveMcReq(Parcel in) {
        this.targetGroupId = in.readString();
        this.deviceId = in.readString();
        this.familyId = in.readString();
    }
}
