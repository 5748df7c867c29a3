/*
 * Describes a device from the group list and makes it Parcelable. writeToParcel and the Parcel
 * constructor both handle id, name, groupId and iconUrl in that order, so a new field must be
 * added at the same position in both.
 */
package com.mivaro.smarthome.bean.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device as the group list answers it: its id, name, icon and the group it sits in.
 */
public class Device implements Parcelable {

    private String id;
    private String name;
    private String groupId;
    private String iconUrl;

    public Device() {
    }

    protected Device(Parcel in) {
        id = in.readString();
        name = in.readString();
        groupId = in.readString();
        iconUrl = in.readString();
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * This is the only setter, so iconUrl is the one field that can change after parsing. Because
     * writeToParcel writes the current value, the replaced address is what travels in a parcel.
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(groupId);
        dest.writeString(iconUrl);
    }
}
