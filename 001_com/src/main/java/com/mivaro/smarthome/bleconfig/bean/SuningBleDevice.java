/*
 * Parcelable bundle of a device's mac, device id, model id and its BleDevice, so the set can cross
 * Android component boundaries in an Intent or Bundle. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, because a Parcel is read back sequentially with no
 * field names. CREATOR is the hook Android uses to rebuild instances.
 */
package com.mivaro.smarthome.bleconfig.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.snblemodule.bean.BleDevice;

public class SuningBleDevice implements Parcelable {
    private String mac;
    private String deviceId;
    private String modelId;
    private BleDevice bleDevice;

    public SuningBleDevice() {
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMac() {
        return mac;
    }

    public String getModelId() {
        return modelId;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order mac, deviceId, modelId, bleDevice must match the reads in the Parcel constructor;
        // swapping two writes would silently swap the values on read.
        dest.writeString(this.mac);
        dest.writeString(this.deviceId);
        dest.writeString(this.modelId);
        dest.writeParcelable(this.bleDevice, flags);
    }

    public SuningBleDevice(Parcel in) {
        this.mac = in.readString();
        this.deviceId = in.readString();
        this.modelId = in.readString();
        // BleDevice's class loader is passed so the nested Parcelable can be found when the parcel
        // is read in another context.
        this.bleDevice = in.readParcelable(BleDevice.class.getClassLoader());
    }

    /**
     * Required public static field; Android looks it up by name to unparcel this type.
     */
    public static final Creator<SuningBleDevice> CREATOR = new Creator<SuningBleDevice>() {
        @Override
        public SuningBleDevice createFromParcel(Parcel source) {
            return new SuningBleDevice(source);
        }

        @Override
        public SuningBleDevice[] newArray(int size) {
            return new SuningBleDevice[size];
        }
    };
}
