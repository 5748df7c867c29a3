/*
 * Declares no fields, so its parcel form is empty: writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so a parcelled copy comes back as a new empty instance.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The add-device detail that HttpQueryDeviceAddDetailBean carries as its data. */
public class DeviceAddDetailBean implements Parcelable {

    public DeviceAddDetailBean() {
    }

    protected DeviceAddDetailBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Rebuilds the bean from a Parcel through the Parcel constructor; newArray only makes an array
     * of the given size filled with nulls.
     */
    public static final Creator<DeviceAddDetailBean> CREATOR = new Creator<DeviceAddDetailBean>() {
        @Override
        public DeviceAddDetailBean createFromParcel(Parcel source) {
            return new DeviceAddDetailBean(source);
        }

        @Override
        public DeviceAddDetailBean[] newArray(int size) {
            return new DeviceAddDetailBean[size];
        }
    };
}
