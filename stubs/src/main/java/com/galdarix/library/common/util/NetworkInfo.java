// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the phone's network as the SDK reports it: type (WIFI, MOBILE, NONE), Wi-Fi SSID and MAC.
package com.galdarix.library.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkInfo {
    private static Context appContext;

    public static void prepare(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void release() {
        appContext = null;
    }

    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    private static WifiInfo wifi(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    public static String getApSsid(Context context) {
        WifiInfo info = wifi(context);
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static String getClientMac(Context context) {
        WifiInfo info = wifi(context);
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
