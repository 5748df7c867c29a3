// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.openapi;

public class EZConstants {
    public enum EZAlarmStatus { EZAlarmStatusUnRead, EZAlarmStatusRead }

    public enum EZWiFiConfigMode { EZWiFiConfigSmart, EZWiFiConfigWave }

    public enum EZWifiConfigStatus { DEVICE_WIFI_CONNECTING, DEVICE_WIFI_CONNECTED, DEVICE_PLATFORM_REGISTED }
}
