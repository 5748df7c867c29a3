/*
 * Chooses the DeviceInfoBase subclass for a stored device from the four-character type code at
 * indexes 4 to 7 of its category string.
 */
package com.mivaro.smarthome.bean.deviceList;

import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

public class DeviceInfoFacotry {
    /**
     * 根据deviceCategory的值来判断设备的类型
     */
    public static DeviceInfoBase create(SmartDeviceInfo smartDeviceInfo) {
        // The category must be non-null and at least 8 characters long, or substring throws; for
        // example, "00000002…" yields the code "0002".
        String deviceType = smartDeviceInfo.getDeviceCategory().substring(4, 8);
        if (deviceType == null || "".equals(deviceType) || deviceType.length() < 4) {
            return null;
        } else if ("0001".equals(deviceType)) {//微波炉
            return new OvenDeviceInfo(smartDeviceInfo);
        } else if ("0002".equals(deviceType)) {//空调
            return new AirConditioningDeviceInfo(smartDeviceInfo);
        } else if ("0003000300010000".equals(smartDeviceInfo.getDeviceCategory().substring(0, 16))) {//美菱冰箱
            return new MeilingRefrigeratorDeviceInfo(smartDeviceInfo);
        } else if ("0004".equals(deviceType)) {//洗衣机
            return new WashingMachineDeviceInfo(smartDeviceInfo);
        } else {//其他设备
            return new NormalDeviceInfo(smartDeviceInfo);
        }
    }
}
