package com.calrovia.ble.bean.constant;

/**
 * What the Bluetooth manager is busy with.
 */
public enum ManagerStatus {
    FREE, DEVICE_SEARCH, DEVICE_PAIR, DATA_RECEIVE, SEND_CALL_MESSAGE, UPGRADE_FIRMWARE
}
