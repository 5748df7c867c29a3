package com.mivaro.smarthome.start;

import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The host's part of joining a Wi-Fi network, as a phone does it: enabling a configured network and asking to connect
 * joins it; the connection then reports that network's SSID and the lease it gave the phone (on this machine, loopback
 * addresses). robolectric.properties names this shadow, so the start and the tests both join so.
 */
@Implements(WifiManager.class)
public class ShadowHostWifi extends ShadowWifiManager {

    @Implementation
    @Override
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        boolean enabled = super.enableNetwork(netId, attemptConnect);
        for (WifiConfiguration network : getConfiguredNetworks()) {
            if (attemptConnect && network.networkId == netId && network.SSID != null) {
                WifiInfo info = ShadowWifiInfo.newInstance();
                ShadowWifiInfo joined = Shadow.extract(info);
                joined.setSSID(network.SSID.replaceAll("^\"|\"$", ""));
                joined.setNetworkId(netId);
                joined.setRssi(-45);
                joined.setFrequency(2437);
                joined.setSupplicantState(SupplicantState.COMPLETED);
                setConnectionInfo(info);
                DhcpInfo lease = new DhcpInfo();
                lease.ipAddress = 0x0100007F; // 127.0.0.1, as the lease's little-endian int
                lease.gateway = lease.serverAddress = 0x0100007F;
                setDhcpInfo(lease);
            }
        }
        return enabled;
    }
}
