/*
 * Wraps the system WifiManager so an app can find and join a device's access point and manage
 * saved Wi-Fi configurations. scanWifiNameStartWith returns the first SSID that contains a
 * fragment, or the SSID_EMPTY sentinel shared with ApScanAndConnect. Connecting goes either
 * through WifiAutoConnectManager (autoConnectAp, autoConnectWifi) or by building a
 * WifiConfiguration directly (connectAp, connectWifi). isAPConnected combines the current SSID
 * with the DHCP gateway address to judge whether the phone is on the device's network. SSIDs are
 * quoted with ApUtil.appendEscapeChar when written and unquoted with removeSSIDQuotes before
 * comparison, and most methods return false, null or nothing when mWifiManager is null.
 */
package com.mivaro.smarthome.distributionmodule.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class ApWifiHelper {

    private static final String TAG = ApWifiHelper.class.getSimpleName();
    /**
     * A BSSID equal to this makes getSSID return "" and, as the only scan result, counts as an
     * empty scan.
     */
    private static final String NULL_POINT = "00:00:00:00:00:00";
    private android.net.wifi.WifiManager mWifiManager;
    private WifiAutoConnectManager wifiAutoConnectManager;

    public ApWifiHelper(Context context) {
        // Taken from the application context, so the helper keeps no reference to the Context it
        // was passed.
        mWifiManager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.wifiAutoConnectManager = new WifiAutoConnectManager(mWifiManager);
    }

    /**
     * WEP 此为老的安全协议，明文传输，不做过多描述 WPA TKIP RC4 可用于AP和STA WPA2 AES CCMP 只能用于AP WPA/WPA2 AES CCMP
     * WPA/WPA2 TKIP、AES CCMP AP可以对其中的某一种协议进行加密，也可选择全部进行加密
     */
    public final static String TYPE_NONE = "NONE";
    public final static String TYPE_WPA = "WPA";
    public final static String TYPE_WEP = "WEP";
    /**
     * These three capability strings, compared exactly after trimming, mark a network that needs
     * no password in isNeedPassword.
     */
    public static final String WIFI_AUTH_OPEN = "";
    public static final String WIFI_AUTH_ROAM = "[ESS]";
    public static final String WIFI_AUTH_SHARE = "[WPS][ESS]";
    //需要密码网络的类型
    public static final String TYPE_WPA2 = "WPA2";

    /**
     * WPA2 is tested before WPA because "WPA2" also contains "WPA". Example:
     * "[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]" gives WPA2, and anything with no WPA or WEP text gives
     * NONE.
     */
    public static String getSecurityType(ScanResult result) {
        String security = TYPE_NONE;
        if (result.capabilities.contains(TYPE_WPA2) || result.capabilities.contains("wpa2")) {
            security = TYPE_WPA2;
        } else if (result.capabilities.contains(TYPE_WPA) || result.capabilities.contains("wpa")) {
            security = TYPE_WPA;
        } else if (result.capabilities.contains(TYPE_WEP) || result.capabilities.contains("wep")) {
            security = TYPE_WEP;
        }
        return security;
    }

    /**
     * Returns true by default, including when capabilities is null. Example: "[ESS]" gives false,
     * while "[WEP][ESS]" gives true because only exact matches count as open.
     */
    public static boolean isNeedPassword(ScanResult result) {
        boolean isNeed = true;
        if (result.capabilities != null) {
            String capabilitiesTrim = result.capabilities.trim();
            if (capabilitiesTrim != null
                    && ((capabilitiesTrim.equals(WIFI_AUTH_OPEN))
                    || (capabilitiesTrim
                    .equals(WIFI_AUTH_ROAM)) || (capabilitiesTrim
                    .equals(WIFI_AUTH_SHARE)))) {
                isNeed = false;
            }
        }
        return isNeed;
    }

    public void disConnectWifi() {
        if (mWifiManager != null) {
            mWifiManager.disconnect();
        }
    }

    public void enableWifi() {
        if (mWifiManager != null) {
            if (!mWifiManager.isWifiEnabled()) {
                mWifiManager.setWifiEnabled(true);
            }
        }
    }

    /**
     * Returns the platform's result, or false when there is no WifiManager.
     */
    public boolean enableWifi(boolean isOpen) {
        boolean isSuccess = false;
        if (mWifiManager != null) {
            isSuccess = mWifiManager.setWifiEnabled(isOpen);
        }
        return isSuccess;

    }

    public boolean isOpenWifi() {
        if (mWifiManager != null) {
            // ENABLING counts as open as well as ENABLED.
            switch (mWifiManager.getWifiState()) {
                case android.net.wifi.WifiManager.WIFI_STATE_ENABLED:
                case android.net.wifi.WifiManager.WIFI_STATE_ENABLING:
                    return true;
            }
        }
        return false;
    }

    /**
     * Matches by substring anywhere in the SSID and returns the first hit in scan-list order. A
     * null fragment, no match or a failed startScan all give "", which ApScanAndConnect treats as
     * "try again".
     */
    public String scanWifiNameStartWith(String startSSid) {
        if (startSSid == null) {
            return "";
        }

        if (mWifiManager != null && mWifiManager.startScan()) {
            List<ScanResult> scanResultList = mWifiManager.getScanResults();
            if (scanResultList == null || scanResultList.isEmpty()) {
                return ApScanAndConnect.SSID_EMPTY;
            }
            // A single result with the NULL_POINT BSSID is treated the same as no results.
            if (scanResultList.size() == 1 && NULL_POINT.equals(scanResultList.get(0).BSSID)) {
                return ApScanAndConnect.SSID_EMPTY;
            }
            for (ScanResult result : scanResultList) {
                String ssid = result.SSID;
                if (ssid == null) {
                    continue;
                }
                // Scan SSIDs may carry quotes, so they are stripped before matching.
                ssid = ApUtil.removeSSIDQuotes(ssid);
                if (ssid.contains(startSSid)) {
                    return ssid;
                }
            }
        } else {
            Log.e(TAG, "scan fail");
        }

        return "";
    }

    /**
     * True only for the saved config whose SSID and network ID both match the current connection,
     * when it allows none of WPA_PSK, WPA_EAP or IEEE8021X and has no first WEP key. False when no
     * saved config matches.
     */
    public boolean currentWifiSecurityIsNone() {
        if (mWifiManager == null) {
            return false;
        }

        List<WifiConfiguration> iList = mWifiManager.getConfiguredNetworks();
        if (iList == null) {
            return false;
        }

        WifiInfo wifiInfo = getWifiInfo();
        String currentSSID = ApUtil.removeSSIDQuotes(wifiInfo.getSSID());

        //遍历所有的wifi 找出当前连接的wifi
        for (WifiConfiguration iter : iList) {
            String ssid = ApUtil.removeSSIDQuotes(iter.SSID);
            if (!currentSSID.equals(ssid)) {
                continue;
            }

            if (wifiInfo.getNetworkId() != iter.networkId) {
                continue;
            }

            if (iter.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)
                    || iter.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                    || iter.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return false;
            }

            return iter.wepKeys[0] == null;
        }

        return false;
    }

    /**
     * Adds an open configuration and enables it with disableOthers=true, then returns the result
     * of reconnect().
     */
    public boolean connectAp(String ssid) {
        Log.i(TAG, "ssid:" + ssid);
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();
        wifiConfig.SSID = ApUtil.appendEscapeChar(ssid);
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // Integer.MAX_VALUE, the highest possible priority for this configuration.
        wifiConfig.priority = 0x7FFFFFFF;

        int networkId = mWifiManager.addNetwork(wifiConfig);
        mWifiManager.enableNetwork(networkId, true);
        return mWifiManager.reconnect();
    }

    /**
     * Always connects as an open network with an empty password.
     */
    public void autoConnectAp(String ssid) {

        if (wifiAutoConnectManager == null || TextUtils.isEmpty(ssid)) {
            return;
        }
        this.wifiAutoConnectManager.connect(ssid, "", WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS);
    }

    /**
     * type must not be null, because switching on a null String throws. Values other than the four
     * TYPE_ constants do nothing.
     */
    public void autoConnectWifi(String ssid, String password, String type) {

        if (wifiAutoConnectManager == null || TextUtils.isEmpty(ssid)) {
            return;
        }
        switch (type) {
            case TYPE_WEP:
                // 连接WEP加密网络
                this.wifiAutoConnectManager.connect(ssid, password, WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WEP);
                break;
            case TYPE_WPA:
                // 连接WPA加密网络
                this.wifiAutoConnectManager.connect(ssid, password, WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA);
                break;
            case TYPE_WPA2:
                // 连接WPA2加密网络
                this.wifiAutoConnectManager.connect(ssid, password, WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA2);
                break;
            case TYPE_NONE:
                // 连接无加密网络
                this.wifiAutoConnectManager.connect(ssid, password, WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS);
                break;
            default:
                break;

        }

    }

    /**
     * True only when enableNetwork succeeds and reconnect() also returns true.
     */
    public boolean connectWifi(int networkId) {
        boolean isSuccess = false;
        if (mWifiManager != null) {
            if (mWifiManager.enableNetwork(networkId, true)) {
                isSuccess = mWifiManager.reconnect();
            }
        }
        return isSuccess;

    }

    /**
     * Disables every saved network, which can include the one just added, and then enables only
     * netId. This order leaves the target as the single enabled network.
     */
    public void connectWifi(String ssid, String pws, String type) {
        if (mWifiManager == null) {
            return;
        }
        WifiConfiguration wifiCG = createWifiInfo(ssid, pws, type);
        int netId = mWifiManager.addNetwork(wifiCG);
        List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
        if (!ListUtils.isEmpty(list)) {
            for (WifiConfiguration cg : list) {
                int disableNetworkid = cg.networkId;
                mWifiManager.disableNetwork(disableNetworkid);
            }
        }
        if (mWifiManager.enableNetwork(netId, true)) {
            mWifiManager.reconnect();
        }
    }

    /**
     * A saved config with the same quoted SSID is returned unchanged, and pws and type are
     * ignored. Types other than NONE, WEP, WPA and WPA2 leave only the SSID set.
     */
    private WifiConfiguration createWifiInfo(String ssid, String pws, String type) {
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        configuration.SSID = ApUtil.appendEscapeChar(ssid);
        WifiConfiguration conExsit = exist(ssid);
        if (conExsit != null) {
            return conExsit;
        }
        // type must be non-null here, because equals is called on it.
        if (type.equals(TYPE_NONE)) {
            // An open network gets an empty quoted WEP key and KeyMgmt.NONE.
            configuration.wepKeys[0] = "\"\"";
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        } else if (type.equals(TYPE_WEP)) {
            // WEP uses SHARED authentication with the password as key 0 and allows all four group
            // ciphers.
            configuration.hiddenSSID = true;
            configuration.wepKeys[0] = ApUtil.appendEscapeChar(pws);
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        } else if (type.equals(TYPE_WPA) || type.equals(TYPE_WPA2)) {
            configuration.preSharedKey = ApUtil.appendEscapeChar(pws);
            configuration.hiddenSSID = true;
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            configuration.status = WifiConfiguration.Status.ENABLED;
        }
        return configuration;
    }

    /**
     * Compares each saved SSID with the quoted form of ssid and returns the first match, or null.
     */
    public WifiConfiguration exist(String ssid) {
        if (mWifiManager == null) {
            return null;
        }
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals(ApUtil.appendEscapeChar(ssid))) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * Three outcomes: null with no WifiInfo, "" when the BSSID is null or equals NULL_POINT,
     * otherwise the SSID without quotes.
     */
    public String getSSID() {
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null) {
            String bssid = wifiInfo.getBSSID();
            if (bssid != null && !bssid.equals(NULL_POINT)) {
                return ApUtil.removeSSIDQuotes(wifiInfo.getSSID());
            } else {
                return "";
            }
        }
        return null;
    }

    public boolean isAPConnected(String containeMac) {
        String ssid = getSSID();
        if (TextUtils.isEmpty(ssid) || ssid.contains(containeMac)) {
            String dhcpIp = getDhcpIp();
            return dhcpIp != null && !dhcpIp.equals("0.0.0.0") && (dhcpIp.startsWith("172.31.254") || dhcpIp.startsWith("192.168.5") || dhcpIp.startsWith("192.168.2"));
        } else {
            return false;
        }
    }

    /**
     * Formatter.formatIpAddress reads the int in little-endian byte order, the same order WifiInfo
     * uses.
     */
    public String getWifiIp() {

        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null) {
            int ipAddress = wifiInfo.getIpAddress();
            return Formatter.formatIpAddress(ipAddress);
        }
        return null;
    }

    public WifiInfo getWifiInfo() {
        return mWifiManager == null ? null : mWifiManager.getConnectionInfo();
    }

    /**
     * Returns the DHCP gateway address, not the phone's own address; isAPConnected relies on this.
     */
    public String getDhcpIp() {
        DhcpInfo dhcpInfo = getDhcpInfo();
        return dhcpInfo != null ? Formatter.formatIpAddress(dhcpInfo.gateway) : null;
    }

    public DhcpInfo getDhcpInfo() {
        return mWifiManager == null ? null : mWifiManager.getDhcpInfo();
    }

    /**
     * Null when there is no WifiManager or the scan could not start.
     */
    public List<ScanResult> scanResultList() {
        if (mWifiManager != null && mWifiManager.startScan()) {
            return mWifiManager.getScanResults();
        }
        return null;
    }

    /**
     * The argument is matched against saved SSIDs through removeWifiBySsid; a blank value does
     * nothing.
     */
    public void forgetWifi(String pBSSID) {
        if (StringUtil.isBlank(pBSSID)) {
            return;
        } else {
            // remove wifi
            removeWifiBySsid(pBSSID);
        }
    }

    public void saveWifi() {
        if (mWifiManager != null) {
            mWifiManager.saveConfiguration();
        }
    }

    /**
     * Both sides are normalised with ApUtil.checkDoubleQuotes before comparison. Every matching
     * entry is removed, and the configuration is saved after each removal.
     */
    public void removeWifiBySsid(String ssid) {
        if (mWifiManager == null) {
            return;
        }
        List<WifiConfiguration> configList = mWifiManager.getConfiguredNetworks();
        if (configList != null) {
            for (WifiConfiguration mWifiConfig : configList) {
                if (ApUtil.checkDoubleQuotes(mWifiConfig.SSID).equals(ApUtil.checkDoubleQuotes(ssid))) {
                    mWifiManager.removeNetwork(mWifiConfig.networkId);
                    mWifiManager.saveConfiguration();
                }
            }
        }
    }

    /**
     * Removes every saved network and saves the configuration after each removal.
     */
    public void removeAllWifi() {
        if (mWifiManager == null) {
            return;
        }
        List<WifiConfiguration> configList = mWifiManager.getConfiguredNetworks();
        if (configList != null) {
            for (WifiConfiguration mWifiConfig : configList) {
                mWifiManager.removeNetwork(mWifiConfig.networkId);
                mWifiManager.saveConfiguration();
            }
        }
    }

}
