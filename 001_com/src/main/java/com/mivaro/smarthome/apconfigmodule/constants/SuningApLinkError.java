package com.mivaro.smarthome.apconfigmodule.constants;

public enum SuningApLinkError {
    WIFI_CONFIG_PROTOCOL_VERSION_NOT_SUPPORTED, //配合设备通信协议版本号不支持
    WIFI_CONFIG_AP_CONNECT_FAIL, //连接配网热点失败
    WIFI_CONFIG_AP_CONNECT_SOCKET_FAIL, //配合设备网络组网失败
    WIFI_CONFIG_AP_SOCKET_EXCEPTION, //配合设备配合过程中，Socket异常
    WIFI_CONFIG_UNEXPECTED_RESPONSE, //配合设备返回异常信息
    WIFI_CONNECT_AP_FAIL, //连接到路由器失败
    LAN_DISCOVERY_WIFI_NOT_ACTIVE, //发现 LAN 子设备过程中，连接到路由器失败
    LAN_DISCOVERY_TARGET_DEVICE_NOT_FOUND, //发现 LAN 子设备失败
    LAN_DISCOVERY_SOCKET_EXCEPTION,//发现 LAN 子设备过程中 Socket 出错
    DLP_CONNECT_FAIL,//DLP 连接失败
    DLP_PASSPORT_PAIR_FAIL, //DLP PassPort 过程中出现错误
    DLP_PASSPORT_PAIR_TIMEOUT, //DLP PassPort 过程超时
    WIFI_NOT_ENABLED,//WiFi 未开启
    LOCATION_NOT_ENABLED,//GPS 未开启
    REQUEST_NETWOEK_ERROR, //请求网络出错
    NETWORK_NOT_AVAILABLE, //网络不可用
    DEVICE_PLATFORM_REGISTED_FAIL,//设备在平台注册失败

}
