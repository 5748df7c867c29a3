package com.ixraren.core;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the TV-box remote-control SDK (served by no registry): reads a RemoteDevice back from a Parcel. */
final class RemoteDeviceCreator implements Parcelable.Creator<RemoteDevice> {
    @Override
    public RemoteDevice createFromParcel(Parcel source) {
        return new RemoteDevice(source);
    }

    @Override
    public RemoteDevice[] newArray(int size) {
        return new RemoteDevice[size];
    }
}
