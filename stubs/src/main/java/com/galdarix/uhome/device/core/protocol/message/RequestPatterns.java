// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the values the requests accept: log levels (uSDKLogLevelConst), network types (NetworkInfo),
// lock-screen events, the soft-AP configuration's address kinds (dhcpType: dynamic or static).
package com.galdarix.uhome.device.core.protocol.message;

public class RequestPatterns {
    public static final String LOG_LEVEL_REGEX = "DEBUG|INFO|WARNING|ERROR|NONE";
    public static final String NET_TYPE_REGEX = "WIFI|MOBILE|NONE";
    public static final String EVENT_TYPE_REGEX = "LOCK|UNLOCK";
    public static final String DHCP_TYPE_REGEX = "DHCP|STATIC";
}
