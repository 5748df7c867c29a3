/*
 * Restart message whose command code is PUSH_DEVICE_MESSAGE's value; data stays null unless a
 * caller sets it.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PacketProfile;

/**
 * 设备重启指令
 */
public class DeviceRestartInfo extends DeviceMessage {

    public DeviceRestartInfo() {
        this.cmd = PacketProfile.PUSH_DEVICE_MESSAGE.getCommndValue();
    }

}
