/*
 * Failure codes for the connection and configuration stage, covering GATT, response and read
 * failures, AP-mode hotspot errors, and environment checks.
 */
package com.mivaro.smarthome.bleconfig.constants;

public enum SuningBleLinkError {
    /**
     * 蓝牙直连配网过程中，连接GATT失败
     */
    WIFI_CONFIG_BLE_CONNECT_GATT_FAIL,
    /**
     * 配网过程中，写配网数据给蓝牙设备，设备返回结果不符合预期
     */
    WIFI_CONFIG_UNEXPECTED_RESPONSE,
    /**
     * 配网过程中，启动配网命令后，读取配网结果超时
     */
    WIFI_CONFIG_READ_MESSAGE_FAIL,
    /**
     * Ap模式WiFi配网过程中，连接设备热点过程中，设备没有找到指定的目标网络
     */
    LAN_TARGET_SSID_NOT_FOUND,
    /**
     * Ap模式WiFi配网过程中，连接设备热点过程中，连接密码错误
     */
    LAN_TARGET_SSID_PASSWORD_ERROR,
    /**
     * Ap模式WiFi配网过程中，连接设备热点过程中，未知错误
     */
    LAN_TARGET_OTHER_ERROR,
    /**
     * These constants share names with SuningBleDiscoveryError but belong to a separate enum type,
     * so neither can stand in for the other.
     */
    BT_NOT_ENABLED,
    LOCATION_NOT_ENABLED,
    LOCATION_NOT_PERMISSION,
    REQUEST_NETWOEK_ERROR,
    UNSUPPORTED_SDK_VERSION,
    BLE_NOT_SUPPORTED,
    NETWORK_NOT_AVAILABLE
}
