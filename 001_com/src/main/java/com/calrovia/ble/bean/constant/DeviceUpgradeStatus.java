package com.calrovia.ble.bean.constant;

/**
 * Firmware upgrade state of a device.
 */
public enum DeviceUpgradeStatus {
    FREE, UPGRADING, UPGRADE_SUCCESS, UPGRADE_FAILURE
}
