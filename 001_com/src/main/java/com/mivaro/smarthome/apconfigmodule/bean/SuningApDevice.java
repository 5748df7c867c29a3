package com.mivaro.smarthome.apconfigmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device's own access point found in a Wi-Fi scan (SSID and BSSID as MAC), with the device id
 * and model id it is known by; passed to the AP configuration screen as the "device" extra.
 */
public class SuningApDevice implements Parcelable {
    private String ssid;
    private String mac;
    private String deviceId;
    private String modelId;

    public SuningApDevice() {
    }

    protected SuningApDevice(Parcel in) {
        ssid = in.readString();
        mac = in.readString();
        deviceId = in.readString();
        modelId = in.readString();
    }

    public static final Creator<SuningApDevice> CREATOR = new Creator<SuningApDevice>() {
        @Override
        public SuningApDevice createFromParcel(Parcel in) {
            return new SuningApDevice(in);
        }

        @Override
        public SuningApDevice[] newArray(int size) {
            return new SuningApDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(mac);
        dest.writeString(deviceId);
        dest.writeString(modelId);
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
