/*
 * Pairs a device function type with an on or off flag. Its toString labels the output
 * DeviceFunctionSwitchInfo.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.DeviceFunctionType;

/**
 * 设备功能开关信息
 */
public class DeviceFunctionInfo {

    public DeviceFunctionType type;

    public boolean enable;


    @Override
    public String toString() {
        return "DeviceFunctionSwitchInfo [type=" + type + ", enable=" + enable
                + "]";
    }


}
