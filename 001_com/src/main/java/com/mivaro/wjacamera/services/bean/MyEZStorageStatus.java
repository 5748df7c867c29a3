/*
 * Parcelable holder for a name and three ints (formatRate, index, Status), so the values can be
 * written to and rebuilt from a Parcel. writeToParcel and the Parcel constructor must use the same
 * order: name, then formatRate, index and Status. CREATOR rebuilds objects through that
 * constructor.
 */
package com.mivaro.wjacamera.services.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyEZStorageStatus implements Parcelable{

    private  String name;
    private int formatRate;

    private int index;
    private int Status;

    public int getFormatRate() {
        return formatRate;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return Status;
    }

    public void setFormatRate(int formatRate) {
        this.formatRate = formatRate;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(formatRate);
        dest.writeInt(index);
        dest.writeInt(Status);
    }

    public MyEZStorageStatus( ) {

    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must be added at the same
     * position in both.
     */
    public MyEZStorageStatus(Parcel parcel) {
        name = parcel.readString();
        formatRate = parcel.readInt();
        index = parcel.readInt();
        Status = parcel.readInt();
    }

    public static final Creator<MyEZStorageStatus> CREATOR = new Creator<MyEZStorageStatus>() {
        @Override
        public MyEZStorageStatus createFromParcel(Parcel parcel) {
            return new MyEZStorageStatus(parcel);
        }

        @Override
        public MyEZStorageStatus[] newArray(int i) {
            return new MyEZStorageStatus[i];
        }
    };

}
