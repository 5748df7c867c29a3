package com.calrovia.ble.bean.constant;

/**
 * User slot a device is bound to.
 */
public enum BindUserState {
    USER1, USER2
}
