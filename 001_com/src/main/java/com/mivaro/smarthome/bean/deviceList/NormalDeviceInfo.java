/*
 * Device tagged NORMAL that carries only the shared base fields, with no parsed state.
 */
package com.mivaro.smarthome.bean.deviceList;

import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

public class NormalDeviceInfo extends DeviceInfoBase {
    public NormalDeviceInfo(SmartDeviceInfo smartDeviceInfo) {
        super(DeviceType.NORMAL, smartDeviceInfo);
    }
}
