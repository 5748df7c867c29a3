/*
 * Joins the device to a given Wi-Fi network, either open or WPA-PSK, and waits for the join to
 * finish. Each connecting method first calls startConnectWiFi. That call reuses a saved
 * configuration with the same quoted SSID and matching key management, or adds a new one. The
 * method then polls the current connection until the SSID matches and DHCP has given an address.
 * getIPAddress and isSameSSID read the current connection state from the same WifiManager.
 */
package com.mivaro.smarthome.apconfigmodule.manager;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.mivaro.smarthome.utils.LogX;

import java.util.List;

public class SuningWifiManager {
    private static final String TAG = "SuningWifiManager";
    private Context mContext;
    private WifiManager mWiFiManager;

    public SuningWifiManager(Context context) {
        mContext = context;
        mWiFiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Wraps the text in double quotes, the form in which WifiConfiguration.SSID stores a
     * plain-text SSID and WifiInfo.getSSID reports it; "Dev" becomes "\"Dev\"". The WPA path also
     * uses it for the passphrase.
     */
    private String appendEscapeChar(String str) {
        return "\"" + str + "\"";
    }

    /**
     * Open-network variant: when there is no saved-network list, it returns without adding
     * anything.
     */
    private void startConnectWiFi(String mSSID) {
        int mWifiConfigId = -1;
        WifiConfiguration mWifiConfig = null;
        String ssid;

        LogX.e(TAG, "当前系统版本：" + android.os.Build.VERSION.SDK_INT);

        List<WifiConfiguration> configuredNetworks = mWiFiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return;
        }
        for (WifiConfiguration existingConfig : configuredNetworks) {
            if (existingConfig.SSID == null) {
                continue;
            }

            if (existingConfig.SSID.equals(appendEscapeChar(mSSID))) {
                // A saved entry with this SSID is used only if it allows key management NONE. An
                // entry saved with a password is skipped, and if no open entry is found a new one
                // is added below.
                if (existingConfig.allowedKeyManagement == null || !existingConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                    continue;
                }
                mWifiConfigId = existingConfig.networkId;
                mWifiConfig = existingConfig;
                String MANUFACTURER = android.os.Build.MANUFACTURER;
                // The disconnect before enabling and the reconnect after it are skipped for the
                // manufacturer tested here and from API 29 on; enableNetwork with true is called
                // in every case.
                if (!MANUFACTURER.equals("Xiaomi") && android.os.Build.VERSION.SDK_INT < 29) {
                    mWiFiManager.disconnect();
                }
                mWiFiManager.enableNetwork(mWifiConfig.networkId, true);
                if (!MANUFACTURER.equals("Xiaomi") && android.os.Build.VERSION.SDK_INT < 29) {
                    mWiFiManager.reconnect();
                }
                return;
            }
        }

        mWifiConfig = new WifiConfiguration();
        ssid = appendEscapeChar(mSSID);
        mWifiConfig.SSID = ssid;

        mWifiConfig.allowedAuthAlgorithms.clear();
        mWifiConfig.allowedGroupCiphers.clear();
        mWifiConfig.allowedKeyManagement.clear();
        mWifiConfig.allowedPairwiseCiphers.clear();
        mWifiConfig.allowedProtocols.clear();

        // Open authentication with no key management makes this an unsecured network entry.
        mWifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        mWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

        // Priority 100 ranks this entry above saved networks with lower priority when the system
        // picks one to join.
        mWifiConfig.priority = 100;
        mWifiConfig.status = WifiConfiguration.Status.ENABLED;
        // addNetwork returns a negative id on failure. The method then returns silently, and the
        // caller's wait loop keeps re-issuing the request until its timeout.
        mWifiConfigId = mWiFiManager.addNetwork(mWifiConfig);
        if (mWifiConfigId < 0) {
            return;
        }

        String MANUFACTURER = android.os.Build.MANUFACTURER;
        if (!MANUFACTURER.equals("Xiaomi") && android.os.Build.VERSION.SDK_INT < 29) {
            mWiFiManager.disconnect();
        }
        mWiFiManager.enableNetwork(mWifiConfigId, true);
        // Persists the newly added entry; the reuse path above does not call saveConfiguration.
        mWiFiManager.saveConfiguration();
        if (!MANUFACTURER.equals("Xiaomi") && android.os.Build.VERSION.SDK_INT < 29) {
            mWiFiManager.reconnect();
        }
    }

    /**
     * 连接开放的 AP 热点，并在超时时间内等待获取到 IP 地址
     */
    public boolean connectingApWiFi(String SSID, int outtime) {
        startConnectWiFi(SSID);
        long start = System.currentTimeMillis();
        // Succeeds only when the current SSID matches and DHCP has assigned a nonzero address.
        // While the connection info is null or the SSID already matches, it waits 100 ms. On any
        // other network it issues the connect request again, then waits 100 ms.
        while (System.currentTimeMillis() - start < outtime) {
            if (isSameSSID(SSID) && mWiFiManager.getDhcpInfo() != null && mWiFiManager.getDhcpInfo().ipAddress != 0) {
                return true;
            } else if (mWiFiManager.getConnectionInfo() == null || isSameSSID(SSID)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                startConnectWiFi(SSID);
                SystemClock.sleep(100);
            }
        }
        return false;
    }

    /**
     * 连接 WPA 加密的 Wi-Fi，并在超时时间内等待获取到 IP 地址
     */
    public boolean connectingWiFi(String SSID, String pw, int outtime) {
        // Same wait loop as connectingApWiFi: success needs the matching SSID and a nonzero DHCP
        // address, and on another network the WPA request is sent again. outtime is in
        // milliseconds.
        startConnectWiFi(SSID, pw);
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < outtime) {
            if (isSameSSID(SSID) && mWiFiManager.getDhcpInfo() != null && mWiFiManager.getDhcpInfo().ipAddress != 0) {
                return true;
            } else if (mWiFiManager.getConnectionInfo() == null || isSameSSID(SSID)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                startConnectWiFi(SSID, pw);
                SystemClock.sleep(100);
            }
        }
        return false;
    }

    /**
     * Returns the DHCP server's address, not this device's own, formatted as dotted text by
     * Formatter; it returns "" when the WifiManager or the DHCP info is missing.
     */
    public String getIPAddress() {
        if (mWiFiManager == null) {
            return "";
        }
        if (mWiFiManager.getDhcpInfo() == null) {
            return "";
        }
        return Formatter.formatIpAddress(mWiFiManager.getDhcpInfo().serverAddress);
    }

    /**
     * Compares against the quoted form because getSSID reports the name in quotes; the result is
     * false when there is no connection info or no SSID.
     */
    public boolean isSameSSID(String SSID) {
        boolean isSame = false;
        WifiInfo wifiInfo = mWiFiManager.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getSSID() != null) {
            String serid = wifiInfo.getSSID();
            isSame = serid.equals(appendEscapeChar(SSID));
        }
        return isSame;
    }

    /**
     * WPA-PSK variant: unlike the open one, a null saved-network list still falls through to
     * adding a new entry.
     */
    private void startConnectWiFi(String mSSID, String mPasswd) {
        int mWifiConfigId = -1;
        WifiConfiguration mWifiConfig = null;

        List<WifiConfiguration> configuredNetworks = mWiFiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration existingConfig : configuredNetworks) {
                if (existingConfig.SSID == null) {
                    continue;
                }

                if (existingConfig.SSID.equals(appendEscapeChar(mSSID))) {
                    // Reuse requires WPA_PSK, and a reused entry keeps its stored key, so mPasswd
                    // is not applied to it.
                    if (existingConfig.allowedKeyManagement == null || !existingConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                        continue;
                    }
                    mWifiConfigId = existingConfig.networkId;
                    mWifiConfig = existingConfig;
                    mWiFiManager.enableNetwork(mWifiConfig.networkId, true);
                    mWiFiManager.saveConfiguration();
                    return;
                }
            }
        }

        mWifiConfig = new WifiConfiguration();
        mWifiConfig.SSID = appendEscapeChar(mSSID);
        // The passphrase is quoted, the form that marks it as ASCII text rather than a raw hex
        // key.
        mWifiConfig.preSharedKey = appendEscapeChar(mPasswd);

        mWifiConfig.allowedAuthAlgorithms.clear();
        mWifiConfig.allowedGroupCiphers.clear();
        mWifiConfig.allowedKeyManagement.clear();
        mWifiConfig.allowedPairwiseCiphers.clear();
        mWifiConfig.allowedProtocols.clear();

        mWifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        mWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // Both TKIP and CCMP are allowed as pairwise and group ciphers, so the entry accepts
        // access points offering either cipher.
        mWifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        mWifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        mWifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        mWifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

        mWifiConfig.priority = 100;
        mWifiConfig.status = WifiConfiguration.Status.ENABLED;
        mWifiConfigId = mWiFiManager.addNetwork(mWifiConfig);
        if (mWifiConfigId < 0) {
            return;
        }

        // Unlike the open path, no disconnect or reconnect surrounds enableNetwork here.
        mWiFiManager.enableNetwork(mWifiConfigId, true);
        mWiFiManager.saveConfiguration();
    }
}
