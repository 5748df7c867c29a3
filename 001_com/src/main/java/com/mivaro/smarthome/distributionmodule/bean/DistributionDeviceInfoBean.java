/*
 * Holds the device information returned during network setup: a command number, device name,
 * hardware and software versions, model id, MAC and protocol version. It implements Parcelable so
 * it can travel in an Intent; DistributionConnectNetActivity reads it from the "deviceInfo" extra.
 * The fields are written in one fixed order and read back in the same order.
 */
package com.mivaro.smarthome.distributionmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配网返回数据
 */

public class DistributionDeviceInfoBean implements Parcelable {
    private int cmd;
    private String deviceName;
    private String hardwareVersion;
    private String softwareVersion;
    private String modelId;
    private String mac;
    private int protocolVersion;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }


    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor: int, five
        // strings, int. Adding or reordering a field means changing both places, or the values
        // will be read back into the wrong fields.
        dest.writeInt(this.cmd);
        dest.writeString(this.deviceName);
        dest.writeString(this.hardwareVersion);
        dest.writeString(this.softwareVersion);
        dest.writeString(this.modelId);
        dest.writeString(this.mac);
        dest.writeInt(this.protocolVersion);
    }

    public DistributionDeviceInfoBean() {
    }

    /**
     * Rebuilds the bean by reading fields in exactly the order writeToParcel wrote them.
     */
    protected DistributionDeviceInfoBean(Parcel in) {
        this.cmd = in.readInt();
        this.deviceName = in.readString();
        this.hardwareVersion = in.readString();
        this.softwareVersion = in.readString();
        this.modelId = in.readString();
        this.mac = in.readString();
        this.protocolVersion = in.readInt();
    }

    /**
     * Android uses CREATOR to unparcel the bean, for example from getParcelableExtra. newArray
     * lets typed arrays of the bean be created.
     */
    public static final Parcelable.Creator<DistributionDeviceInfoBean> CREATOR = new Parcelable.Creator<DistributionDeviceInfoBean>() {
        @Override
        public DistributionDeviceInfoBean createFromParcel(Parcel source) {
            return new DistributionDeviceInfoBean(source);
        }

        @Override
        public DistributionDeviceInfoBean[] newArray(int size) {
            return new DistributionDeviceInfoBean[size];
        }
    };
}
