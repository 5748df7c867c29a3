/*
 * Plain Parcelable holder for one storage entry's name, format rate, index and status.
 * CheckStorageStatusAsyncTask copies these values from the SDK's EZStorageStatus so they can be
 * passed between Android components.
 */
package com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyEZStorageStatus implements Parcelable {

    private String name;
    private int formatRate;
    private int index;
    /**
     * The capitalised field name is kept as is; it is exposed through getStatus and setStatus.
     */
    private int Status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFormatRate() {
        return formatRate;
    }

    public void setFormatRate(int formatRate) {
        this.formatRate = formatRate;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor one for one.
        dest.writeString(this.name);
        dest.writeInt(this.formatRate);
        dest.writeInt(this.index);
        dest.writeInt(this.Status);
    }

    /**
     * Used when building an instance from SDK values, which are then filled in through the
     * setters.
     */
    public MyEZStorageStatus() {
    }

    protected MyEZStorageStatus(Parcel in) {
        this.name = in.readString();
        this.formatRate = in.readInt();
        this.index = in.readInt();
        this.Status = in.readInt();
    }

    /**
     * Android looks up this CREATOR field to recreate instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<MyEZStorageStatus> CREATOR = new Parcelable.Creator<MyEZStorageStatus>() {
        @Override
        public MyEZStorageStatus createFromParcel(Parcel source) {
            return new MyEZStorageStatus(source);
        }

        @Override
        public MyEZStorageStatus[] newArray(int size) {
            return new MyEZStorageStatus[size];
        }
    };
}
