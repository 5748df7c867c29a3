package com.mivaro.smarthome.sqlite.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device of the user's device list as the sqlite layer names it: the same record as
 * db.model.SmartDeviceInfo, with its own CREATOR so a parcelled one comes back as this type.
 */
public class SmartDeviceInfo extends com.mivaro.smarthome.db.model.SmartDeviceInfo {

    public SmartDeviceInfo() {
    }

    public SmartDeviceInfo(Parcel in) {
        super(in);
    }

    public boolean isSupport() {
        return getIsSupport();
    }

    public void setSupport(boolean support) {
        setIsSupport(support);
    }

    public String getgName() {
        return getGName();
    }

    public static final Parcelable.Creator<SmartDeviceInfo> CREATOR = new Parcelable.Creator<SmartDeviceInfo>() {
        @Override
        public SmartDeviceInfo createFromParcel(Parcel source) {
            return new SmartDeviceInfo(source);
        }

        @Override
        public SmartDeviceInfo[] newArray(int size) {
            return new SmartDeviceInfo[size];
        }
    };
}
