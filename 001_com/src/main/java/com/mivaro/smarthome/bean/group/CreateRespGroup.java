/*
 * Holds the group the cloud created and makes it Parcelable. It has no getters, so id and name
 * leave only through writeToParcel, which writes them in the order the Parcel constructor reads
 * them back.
 */
package com.mivaro.smarthome.bean.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The group the cloud created: its id and name.
 */
public class CreateRespGroup implements Parcelable {

    private String id;
    private String name;

    public CreateRespGroup() {
    }

    protected CreateRespGroup(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    /**
     * Android rebuilds instances through this CREATOR, which calls the Parcel constructor.
     */
    public static final Creator<CreateRespGroup> CREATOR = new Creator<CreateRespGroup>() {
        @Override
        public CreateRespGroup createFromParcel(Parcel in) {
            return new CreateRespGroup(in);
        }

        @Override
        public CreateRespGroup[] newArray(int size) {
            return new CreateRespGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
