/*
 * Holds the fields every device view model shares: a DeviceType tag plus picture link, MAC,
 * nickname, model name, id and connection flag. Apart from the id and type, these are copied from
 * a SmartDeviceInfo when a subclass calls the constructor. Each subclass passes its own type and
 * adds its parsed state, and the subclasses' equals and hashCode call into this class first.
 * Equality and hashing cover all seven fields.
 */
package com.mivaro.smarthome.bean.deviceList;

import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

/**
 * 设备基类
 */
public class DeviceInfoBase {
    /**
     * NORMAL covers categories that the factory does not map to a dedicated subclass.
     */
    public enum DeviceType {
        AIR_CONDITIONING,//空调
        OVEN,//微波炉
        MEILING_REFRIGERATOR,//美菱冰箱
        WASHING_MACHINE,//洗衣机
        NORMAL,//其他普通设备
        HEATER_WATER//热水器
    }

    /**
     * Taken from the constructor argument chosen by the subclass, not from the record.
     */
    private DeviceType deviceType;//设备类型
    private String remotePic;//图片链接
    private String deviceMac;//设备MAC地址
    private String nickName;//设备昵称
    private String modelName;//型号名
    private String deviceId;//设备ID
    /**
     * This is a boxed Boolean, so it can be null; code that calls isConnected must check for null
     * before unboxing.
     */
    private Boolean isConnected;//是否已连接

    /**
     * Copies five fields from the record. deviceId is not read here and stays null until
     * setDeviceId is called. The record must be non-null, or the first getter call throws.
     */
    public DeviceInfoBase(DeviceType deviceType, SmartDeviceInfo smartDeviceInfo) {
        this.deviceType = deviceType;
        this.remotePic = smartDeviceInfo.getRemotePic();
        this.deviceMac = smartDeviceInfo.getDeviceMac();
        this.nickName = smartDeviceInfo.getNickName();
        this.modelName = smartDeviceInfo.getModelName();
        this.isConnected = smartDeviceInfo.getIsConnected();
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getRemotePic() {
        return remotePic;
    }

    public void setRemotePic(String remotePic) {
        this.remotePic = remotePic;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns the boxed value; unboxing a null result in a boolean context throws a
     * NullPointerException.
     */
    public Boolean isConnected() {
        return isConnected;
    }

    public void setIsConnected(Boolean isConnected) {
        this.isConnected = isConnected;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the type by reference, which is correct for enum constants, then each field
        // null-safely; any single difference returns false.
        if (this == o) return true;
        if (!(o instanceof DeviceInfoBase)) return false;

        DeviceInfoBase that = (DeviceInfoBase) o;

        if (deviceType != that.deviceType) return false;
        if (remotePic != null ? !remotePic.equals(that.remotePic) : that.remotePic != null)
            return false;
        if (deviceMac != null ? !deviceMac.equals(that.deviceMac) : that.deviceMac != null)
            return false;
        if (nickName != null ? !nickName.equals(that.nickName) : that.nickName != null)
            return false;
        if (modelName != null ? !modelName.equals(that.modelName) : that.modelName != null)
            return false;
        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null)
            return false;
        return isConnected != null ? isConnected.equals(that.isConnected) : that.isConnected == null;

    }

    @Override
    public int hashCode() {
        // Folds the seven fields in the order equals compares them, with a null field contributing
        // 0.
        int result = deviceType != null ? deviceType.hashCode() : 0;
        result = 31 * result + (remotePic != null ? remotePic.hashCode() : 0);
        result = 31 * result + (deviceMac != null ? deviceMac.hashCode() : 0);
        result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
        result = 31 * result + (modelName != null ? modelName.hashCode() : 0);
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        result = 31 * result + (isConnected != null ? isConnected.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeviceInfoBase{" +
                "deviceType=" + deviceType +
                ", remotePic='" + remotePic + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", nickName='" + nickName + '\'' +
                ", modelName='" + modelName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", isConnected=" + isConnected +
                '}';
    }
}
