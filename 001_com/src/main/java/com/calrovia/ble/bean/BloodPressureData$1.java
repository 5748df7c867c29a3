/*
 * Parcel creator that rebuilds a BloodPressureData from a parcel and allocates typed arrays of it
 * for Android's parcel machinery.
 */
package com.calrovia.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BloodPressureData$1 implements Parcelable.Creator {

    public BloodPressureData createFromParcel(Parcel in) {
        return new BloodPressureData(in, null);
    }

    public BloodPressureData[] newArray(int size) {
        return new BloodPressureData[size];
    }
}
