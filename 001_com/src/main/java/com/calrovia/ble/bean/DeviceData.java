/*
 * Plain holder of a user number and a clear type, with toString for logging.
 */
package com.calrovia.ble.bean;

/**
 * 设备数据 例如用户序列号
 */
public class DeviceData {

    public int userNumber;

    public int clearType;

    @Override
    public String toString() {
        return "DeviceData [userNumber=" + userNumber + ", clearType="
                + clearType + "]";
    }

}
