/*
 * The configuration stages, in the order SuningApConfigManager reports them to the listener.
 */
package com.mivaro.smarthome.apconfigmodule.constants;

public enum SuningApConfigState {
    WIFI_SSID_PWD_CONFIGURING,  //设备正在接收ssid/pwd
    DEVICE_CONNECTING_TO_TARGET_WIFI, //设备正在连接目标WIFI
    FINDING_TARGET_DEVICE, //正在寻找目标设备
}
