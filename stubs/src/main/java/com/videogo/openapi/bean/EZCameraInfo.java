// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A camera of an EZVIZ device; screens hand it on as an extra. */
public class EZCameraInfo implements Parcelable {
    private String deviceSerial;
    private int cameraNo;

    public EZCameraInfo() {}

    protected EZCameraInfo(Parcel in) {
        deviceSerial = in.readString();
        cameraNo = in.readInt();
    }

    public String getDeviceSerial() { return deviceSerial; }

    public int getCameraNo() { return cameraNo; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeInt(cameraNo);
    }

    public static final Creator<EZCameraInfo> CREATOR = new Creator<EZCameraInfo>() {
        @Override
        public EZCameraInfo createFromParcel(Parcel in) { return new EZCameraInfo(in); }

        @Override
        public EZCameraInfo[] newArray(int size) { return new EZCameraInfo[size]; }
    };
}
