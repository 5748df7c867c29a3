/*
 * Carries four storage fields (name, formatRate, index and Status) and can pass between components
 * as a Parcelable.
 */
package com.mivaro.biucamera.main.services.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyEZStorageStatus implements Parcelable {

    /**
     * Android calls this to rebuild instances from a Parcel through the Parcel constructor.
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

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public MyEZStorageStatus() {}
    
    private String name;
    private int formatRate;
    private int index;
    /**
     * Capitalised name; getStatus and setStatus are its only accessors.
     */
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

    // 序列化和反序列化
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in MyEZStorageStatus(Parcel), a string then
        // three ints, so adding a field means changing both.
        dest.writeString(this.name);
        dest.writeInt(this.formatRate);
        dest.writeInt(this.index);
        dest.writeInt(this.Status);
    }

    public MyEZStorageStatus(Parcel in) {
        // readString gives back null when a null name was written.
        this.name = in.readString();
        this.formatRate = in.readInt();
        this.index = in.readInt();
        this.Status = in.readInt();
    }
}
