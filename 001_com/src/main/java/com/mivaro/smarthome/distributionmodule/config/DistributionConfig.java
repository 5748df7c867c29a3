/*
 * Shared constants for the setup flow: the setup hotspot SSID, two integer codes, and string keys
 * and values naming the kinds of setup error.
 */
package com.mivaro.smarthome.distributionmodule.config;

/**
 * 配网模块的配置类
 */

public class DistributionConfig {

    public static final String AP_SSID = "HomeMate_AP";//配网设备热点wifi名
    public static final int CONNECT_WIFI_TIMEOUT = 257;
    public static final int CONNECT_WIFI_MSG = 256;

    public static final String DISTRIBUTION_ERROR_TYPE = "distribution_error_type";
    public static final String DISTRIBUTION_SCAN_ERROR = "scan_error";
    public static final String DISTRIBUTION_BIND_BY_OTHER_ERROR = "bind_by_other_error";
}
