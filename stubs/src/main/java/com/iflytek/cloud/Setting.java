package com.iflytek.cloud;

/** Stand-in for the iFlytek MSC voice SDK (served by no registry): SDK-wide switches. */
public class Setting {
    private static boolean locationEnable = true;

    public static void setLocationEnable(boolean enable) {
        locationEnable = enable;
    }
}
