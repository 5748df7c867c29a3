// Stand-in for the Calderio SDK's Wi-Fi helper (vendor jar, not served): the gateway address of
// the Wi-Fi the phone is on, from WifiManager's DHCP info.
package com.calderio.android.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

public class CaldeRioWifiManager {
    private final WifiManager wifiManager;

    public CaldeRioWifiManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public String getGatewayIpAddress() {
        DhcpInfo info = wifiManager == null ? null : wifiManager.getDhcpInfo();
        int ip = info == null ? 0 : info.gateway;
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }
}
