package com.calrovia.ble.bean.constant;

/**
 * Kind of configuration pushed to a device.
 */
public enum DeviceConfigInfoType {
    UPDATE_DEVICE_UNIT, CLEAR_USER_RECORDS, A6_WEIGHT_SCALE_USER_INFO, A2_PEDOMETER_USER_MESSAGE, A2_PEDOMETER_WEEK_TARGET_STATE, A2_PEDOMETER_CURRENT_STATE, A2_PEDOMETER_UNIT_CONVERSION
}
