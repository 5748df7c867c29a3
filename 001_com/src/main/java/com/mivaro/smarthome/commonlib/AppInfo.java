package com.mivaro.smarthome.commonlib;

/**
 * Process-wide static values: statusBarHeight is 0 and hasNet is false until something sets them.
 */
public class AppInfo {
    public static int statusBarHeight = 0;
    public static boolean hasNet;
}
