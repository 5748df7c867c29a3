package com.mivaro.smarthome.commonlib;

/**
 * Process-wide static values: statusBarHeight is 0 until something sets it; hasNet is the connection as the
 * app's screens last learnt it (SnBaseActivity, at its start and on each change).
 */
public class AppInfo {
    public static int statusBarHeight = 0;
    public static boolean hasNet;
}
