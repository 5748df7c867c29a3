package com.calrovia.ble.bean.constant;

/**
 * Result of a GATT characteristic step.
 */
public enum CharacteristicStatus {
    ENABLE_DONE, DISABLE_DONE, READ_DONE
}
