package com.calrovia.ble.bean.constant;

/**
 * Blood pressure unit; compared by name (toString).
 */
public enum DeviceUnit {
    MMHG, KPA
}
