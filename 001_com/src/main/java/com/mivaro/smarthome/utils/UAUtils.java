/*
 * Builds a client identifier string from the app version, distribution channel and OS level, for
 * example SmartHome/1.2.0(store;SNCLIENT;android 30;11).
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.os.Build;

public class UAUtils {
    public static String getUserAgentString(Context context) {
        String appChannel = ChannelUtils.getAppChannel(context);
        String versionName = AppUtils.getVerName(context, "com.mivaro.smarthome");
        // 构建新的UA字符串
        String newUserAgent = "(" + appChannel + ";SNCLIENT;android ";
        // The version prefix goes in front of the channel part built above, so the order of these
        // two assignments sets the final layout.
        newUserAgent = "SmartHome/" + versionName + newUserAgent + Build.VERSION.SDK_INT + ";" + Build.VERSION.RELEASE + ")";
        return newUserAgent;
    }
}
