package com.mivaro.smarthome.bleconfig.constants;

/** Steps of a BLE Wi-Fi configuration run, in the order the manager reports them. */
public enum SuningBleConfigState {
    FINDING_TARGET_DEVICE,
    QUERYING_WIFI_CONFIG_PROTOCOL_VERSION,
    WIFI_SSID_PWD_CONFIGURING,
    DEVICE_CONNECTING_TO_TARGET_WIFI
}
