package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.protocol.session.DeviceSession;

/**
 * What a device event carries to the data manager's handler.
 */
public class HandlerMessage {

    private String mac;
    private DeviceConnectState connectState;
    private DeviceSession session;
    private LsDeviceInfo deviceInfo;
    private DeviceConfigInfoType settingType;
    private PacketProfile profile;
    private Object payload;
    private Object extra;
    private String sourceData;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public DeviceConnectState getConnectState() {
        return connectState;
    }

    public void setConnectState(DeviceConnectState connectState) {
        this.connectState = connectState;
    }

    public DeviceSession getSession() {
        return session;
    }

    public void setSession(DeviceSession session) {
        this.session = session;
    }

    public LsDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DeviceConfigInfoType getSettingType() {
        return settingType;
    }

    public PacketProfile getProfile() {
        return profile;
    }

    public Object getPayload() {
        return payload;
    }

    public Object getExtra() {
        return extra;
    }

    public String getSourceData() {
        return sourceData;
    }
}
