package com.calrovia.ble.bean.constant;

/**
 * Function a device reports it supports.
 */
public enum DeviceFunctionType {
    UNKNOWN
}
