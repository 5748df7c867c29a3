/*
 * Reads the phone's network state through the system services. The connectivity checks share
 * activeInfo, which gives null for a null context or a missing service, so they answer false or
 * NETTYPE_NONE. The Wi-Fi reads share wifi() and answer 0 when there is no connection info.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Network state: connected, wifi, GPS, signal, gateway, proxy. */
public class NetUtils {
    public static final int NETTYPE_NONE = -1;
    public static final int NETTYPE_WIFI = ConnectivityManager.TYPE_WIFI;
    public static final int NETTYPE_MOBILE = ConnectivityManager.TYPE_MOBILE;

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The connected network's type (ConnectivityManager.TYPE_*), NETTYPE_NONE when none. */
    public static int getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that is active but not yet connected also counts as NETTYPE_NONE.
        return info != null && info.isConnected() ? info.getType() : NETTYPE_NONE;
    }

    /** The http proxy host a mobile network sets, null on wifi or when there is none. */
    public static String getProxyStr(int netType) {
        // Any type but mobile, NETTYPE_NONE included, gives null. The host comes from the JVM's
        // http.proxyHost property, and an empty host is treated like none.
        if (netType != NETTYPE_MOBILE) {
            return null;
        }
        String host = System.getProperty("http.proxyHost");
        return host == null || host.length() == 0 ? null : host;
    }

    /** Whether location (GPS or network) is switched on. */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either provider is on, so network-only location counts as open.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static int getRssi(Context context) {
        WifiManager wm = wifi(context);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? 0 : info.getRssi();
    }

    public static int getCurrentIpAddressConnectedInt(Context context) {
        WifiManager wm = wifi(context);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // The address is the int that Wi-Fi reports, with the first octet in the low byte; it is 0
        // when there is no manager or connection info.
        return info == null ? 0 : info.getIpAddress();
    }

    /** The wifi gateway as a dotted address. */
    public static String getGateWay(Context context) {
        WifiManager wm = wifi(context);
        int gw = wm == null || wm.getDhcpInfo() == null ? 0 : wm.getDhcpInfo().gateway;
        // The low byte is the first octet, so gateway 0x0101A8C0 gives 192.168.1.1. Masking with
        // 0xff keeps the arithmetic shift's sign bits out of the top octet, and with no DHCP info
        // the result is 0.0.0.0.
        return (gw & 0xff) + "." + ((gw >> 8) & 0xff) + "." + ((gw >> 16) & 0xff) + "." + ((gw >> 24) & 0xff);
    }
}
