/*
 * Names the group to delete and its family, and flattens both into a Parcel as two strings so the
 * request can be passed between components.
 */
package com.mivaro.smarthome.bean.group;

import android.os.Parcel;
import android.os.Parcelable;

public class DelReq implements Parcelable {

    private String groupId;

    private String familyId;

    public DelReq(){

    }

    public String getFamilyId() {
        return familyId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        return "DelReq{" +
                "groupId='" + groupId + '\'' +
                "familyId='" + familyId + '\'' +
                '}';
    }

    public static final Parcelable.Creator<DelReq> CREATOR = new Parcelable.Creator<DelReq>(){

        @Override
        public DelReq createFromParcel(Parcel source) {
            return new DelReq(source);
        }

        @Override
        public DelReq[] newArray(int size) {
            return new DelReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the contract: groupId is written first and familyId second, and the Parcel
        // constructor reads them back in that order. With groupId "g1" and familyId "f1", swapping
        // only the reads would load "f1" into groupId. Null strings survive the round trip.
        dest.writeString(this.groupId);
        dest.writeString(this.familyId);
    }

    public DelReq(Parcel in) {
        this.groupId = in.readString();
        this.familyId = in.readString();
    }
}
