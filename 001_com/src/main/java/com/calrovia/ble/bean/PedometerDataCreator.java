/*
 * Rebuilds PedometerData objects from a Parcel by calling PedometerData's Parcel constructor, and
 * allocates PedometerData arrays of the requested size for Android's Parcelable machinery.
 */
package com.calrovia.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PedometerDataCreator implements Parcelable.Creator {

    @Override
    public PedometerData createFromParcel(Parcel source) {
        return new PedometerData(source);
    }

    @Override
    public PedometerData[] newArray(int size) {
        return new PedometerData[size];
    }

}
