package com.calrovia.ble.bean.constant;

/**
 * What a pairing device asks the app for.
 */
public enum OperationCommand {
    CMD_DEVICE_ID, CMD_RANDOM_NUMBER, CMD_PAIRED_CONFIRM
}
