package com.mivaro.smarthome.bleconfig.constants;

/**
 * Reasons passed to onDiscoveryFail. The discovery manager raises the first four.
 */
public enum SuningBleDiscoveryError {
    BT_NOT_ENABLED, // 蓝牙没开
    BLE_NOT_SUPPORTED, // 手机不支持BLE
    /**
     * android 23及以上系统出现
     */
    LOCATION_NOT_PERMISSION, // 定位权限不具备
    LOCATION_NOT_ENABLED, // 定位没开启

    NOT_DISCOVERY_BLE,
    MODELID_IS_NULL,
    UNKNOWN
}
