/*
 * Reads device facts from android.os.Build and derives an HTTP proxy host from the active mobile
 * network's APN; SdkUtils.refreshProxy turns that host into a Proxy.
 */
package com.renbenix.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils2 {

    /**
     * 取得当前设备上得android设备信息
     */
    public static String getModel() {
        return android.os.Build.MODEL; // 手机型号
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取当前移动网络APN对应的代理地址，无代理时返回null
     */
    public static String getProxyHost(Context context) {
        if (context == null) {
            return null;
        }

        ConnectivityManager cmg = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cmg == null) {
            return null;
        }

        NetworkInfo info = cmg.getActiveNetworkInfo();
        if (info == null) {
            return null;
        }

        // The host stays null for networks whose type name is not mobile, such as Wi-Fi, and for
        // APN names other than those matched below. APN names are compared case-insensitively.
        String proxy = null;
        String typeName = info.getTypeName();
        if ("mobile".equalsIgnoreCase(typeName)) {
            String apn = info.getExtraInfo();
            if (apn == null) {
                return null;
            }
            SdkLog.logDebugWithTag("apn", apn);
            if ("cmwap".equalsIgnoreCase(apn) || "3gwap".equalsIgnoreCase(apn) || "uniwap".equalsIgnoreCase(apn)) {
                proxy = "10.0.0.172";
            } else if ("ctwap".equalsIgnoreCase(apn)) {
                proxy = "10.0.0.200";
            }
        }

        return proxy;
    }
}
