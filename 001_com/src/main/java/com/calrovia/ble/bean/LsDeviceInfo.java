package com.calrovia.ble.bean;

/**
 * A device the SDK found or paired: its address and name, type code (two digits, e.g. "04"),
 * ids, protocol name (a ProtocolType name), and the pairing details it reported.
 */
public class LsDeviceInfo {

    public String macAddress;
    public String deviceName;
    public String deviceType;
    public String deviceId;
    public String broadcastId;
    public String deviceSn;
    public String protocolType;
    public String password;
    public String deviceUnit;
    public int maxUserQuantity;
    public int deviceUserNumber;
    public int registerStatus;

    public String getMacAddress() {
        return macAddress;
    }

    public String getMac() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceUnit() {
        return deviceUnit;
    }

    public void setDeviceUnit(String deviceUnit) {
        this.deviceUnit = deviceUnit;
    }

    public int getMaxUserQuantity() {
        return maxUserQuantity;
    }

    public void setMaxUserQuantity(int maxUserQuantity) {
        this.maxUserQuantity = maxUserQuantity;
    }

    public int getDeviceUserNumber() {
        return deviceUserNumber;
    }

    public void setDeviceUserNumber(int deviceUserNumber) {
        this.deviceUserNumber = deviceUserNumber;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(int registerStatus) {
        this.registerStatus = registerStatus;
    }

    // Version details the device reports after connecting, and the user info written to a scale while pairing.
    public String firmwareVersion;
    public String hardwareVersion;
    public String modelNumber;
    public WeightUserInfo pairedUserInfo;

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public WeightUserInfo getPairedUserInfo() {
        return pairedUserInfo;
    }

    public void setPairedUserInfo(WeightUserInfo pairedUserInfo) {
        this.pairedUserInfo = pairedUserInfo;
    }

    @Override
    public String toString() {
        return "LsDeviceInfo [macAddress=" + macAddress + ", deviceName=" + deviceName + ", deviceType=" + deviceType + ", deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", protocolType=" + protocolType + "]";
    }
}
