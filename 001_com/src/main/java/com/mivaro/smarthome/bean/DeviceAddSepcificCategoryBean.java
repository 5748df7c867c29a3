/*
 * Declares no fields; writeToParcel and the Parcel constructor both leave the parcel untouched, so
 * passing it through a Parcel yields a new instance with nothing carried over.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A device category of the add-device page, listed by TopDeviceCategoryResp. */
public class DeviceAddSepcificCategoryBean implements Parcelable {

    public DeviceAddSepcificCategoryBean() {
    }

    /**
     * Reads nothing; any field given to this class must be read here in the same order
     * writeToParcel writes it.
     */
    protected DeviceAddSepcificCategoryBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<DeviceAddSepcificCategoryBean> CREATOR = new Creator<DeviceAddSepcificCategoryBean>() {
        @Override
        public DeviceAddSepcificCategoryBean createFromParcel(Parcel source) {
            return new DeviceAddSepcificCategoryBean(source);
        }

        @Override
        public DeviceAddSepcificCategoryBean[] newArray(int size) {
            return new DeviceAddSepcificCategoryBean[size];
        }
    };
}
