/*
 * A device message whose constructor tags it with the push-device-message command value from
 * PacketProfile.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PacketProfile;

/**
 * 定位数据
 *
 */
public class PositioningInfo extends DeviceMessage {

    public PositioningInfo() {
        this.cmd = PacketProfile.PUSH_DEVICE_MESSAGE.getCommndValue();
    }
}
