package com.mivaro.smarthome.bean.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a MoveReq's group list. Nothing in the app sets a field of it yet.
 */
public class MoveReqGroup implements Parcelable {

    public MoveReqGroup(){

    }

    public static final Parcelable.Creator<MoveReqGroup> CREATOR = new Parcelable.Creator<MoveReqGroup>(){

        @Override
        public MoveReqGroup createFromParcel(Parcel source) {
            return new MoveReqGroup(source);
        }

        @Override
        public MoveReqGroup[] newArray(int size) {
            return new MoveReqGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public MoveReqGroup(Parcel in) {
    }
}
