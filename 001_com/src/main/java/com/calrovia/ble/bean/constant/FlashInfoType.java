package com.calrovia.ble.bean.constant;

/**
 * Kind of flash information a device reports.
 */
public enum FlashInfoType {
    UNKNOWN
}
