/*
 * Carries a batch move request: a list of per-group entries and a family id, parcelled as a typed
 * list followed by a string.
 */
package com.mivaro.smarthome.bean.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MoveReq implements Parcelable {

    private List<MoveReqGroup> groups;

    private String familyId;

    public MoveReq(){

    }

    public String getFamilyId() {
        return familyId;
    }

    public List<MoveReqGroup> getGroups() {
        return groups;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setGroups(List<MoveReqGroup> groups) {
        this.groups = groups;
    }

    @Override
    public String toString() {
        // groups is printed through each MoveReqGroup element's own toString.
        return "MoveReq{" +
                "groups=" + groups +
                "familyId=" + familyId +
                '}';
    }

    public static final Parcelable.Creator<MoveReq> CREATOR = new Parcelable.Creator<MoveReq>(){

        @Override
        public MoveReq createFromParcel(Parcel source) {
            return new MoveReq(source);
        }

        @Override
        public MoveReq[] newArray(int size) {
            return new MoveReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first. A null groups list is written as count -1 and read back as null,
        // and each entry is rebuilt through MoveReqGroup.CREATOR, so the entry type must stay
        // Parcelable with that CREATOR.
        dest.writeTypedList(this.groups);
        dest.writeString(this.familyId);
    }

    public MoveReq(Parcel in) {
        this.groups = in.createTypedArrayList(MoveReqGroup.CREATOR);
        this.familyId = in.readString();
    }
}
