package com.calrovia.ble.bean.constant;

/**
 * Which GATT services a push goes through.
 */
public enum GattServiceType {
    ALL, CALL_SERVICE
}
