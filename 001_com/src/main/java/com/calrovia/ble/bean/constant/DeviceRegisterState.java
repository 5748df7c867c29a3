package com.calrovia.ble.bean.constant;

/**
 * How the app answers a device asking for its id during pairing.
 */
public enum DeviceRegisterState {
    NORMAL_UNREGISTER, REGISTER
}
