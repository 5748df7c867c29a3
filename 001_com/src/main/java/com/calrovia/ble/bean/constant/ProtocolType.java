package com.calrovia.ble.bean.constant;

/**
 * Protocol a device speaks; callers compare by name (toString).
 */
public enum ProtocolType {
    A2, A3, A3_1, A3_3, A5, A6, WECHAT, WECHAT_PEDOMETER, WECHAT_CALL_PEDOMETER, WECHAT_WEIGHT_SCALE, WECHAT_GLUCOSE_METER, GENERIC_FAT, BLOOD_PRESSURE_COMMAND_START_PROTOCOL, KITCHEN_PROTOCOL, STANDARD, UPGRADE
}
