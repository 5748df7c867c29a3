package com.calrovia.ble.bean.constant;

/**
 * Connection state of a device.
 */
public enum DeviceConnectState {
    UNKNOWN, CONNECTING, CONNECTED_SUCCESS, CONNECTED_FAILED, DISCONNECTED
}
