package com.calrovia.ble.bean.constant;

/**
 * The app's answer to a device's pairing confirm request.
 */
public enum PairedConfirmState {
    PAIRING_SUCCESS, PAIRING_FAILED
}
