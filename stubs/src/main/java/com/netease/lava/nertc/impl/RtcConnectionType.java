package com.netease.lava.nertc.impl;

/** Stands in for the NetEase NERtc SDK's network kinds (not served): one distinct number each, as ConnectionTypes names them. */
public final class RtcConnectionType {
    public static final int CONNECTION_ETHERNET = 1;
    public static final int CONNECTION_WIFI = 2;
    public static final int CONNECTION_4G = 3;
    public static final int CONNECTION_3G = 4;
    public static final int CONNECTION_2G = 5;
    public static final int CONNECTION_UNKNOWN_CELLULAR = 6;
    public static final int CONNECTION_BLUETOOTH = 7;
    public static final int CONNECTION_VPN = 8;
    public static final int CONNECTION_NONE = 9;

    private RtcConnectionType() {
    }
}
