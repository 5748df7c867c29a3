/*
 * Wraps the system WifiManager and caches its state: the connection snapshot from construction,
 * scan results and saved networks from startScan, and a lock from creatWifiLock. connect drives
 * the main flow: scan, pick a security type from the scan capabilities, build a config with
 * CreateWifiInfo, add and enable it, then poll until the SSID matches and an IP is assigned. The
 * getters read the cached snapshot, which only the constructor and connect's polling refresh.
 * Calls need an order: creatWifiLock before acquire or release, and startScan before lookUpScan,
 * getWifiList or connectConfiguration.
 */
package net.alnetro.linkus.sdk.onboarding;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

public class WifiHelper {
    /**
     * Null-safe getters below return 0, false, "" or null while this is null.
     */
    private WifiInfo connectionInfo;
    /**
     * Null until startScan or getWifiConfiguration fills it.
     */
    private List<WifiConfiguration> configuredNetworks;
    /**
     * Null until startScan fills it; connect and lookUpScan iterate it.
     */
    private List<ScanResult> scanResults;
    private WifiManager.WifiLock wifiLock;
    private WifiManager wifiManager;

    public WifiHelper(Context context) {
        // "wifi" is the value of Context.WIFI_SERVICE.
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        this.wifiManager = wifiManager;
        this.connectionInfo = wifiManager.getConnectionInfo();
    }

    /**
     * Saved configurations keep SSIDs in quotes, so MyNet is matched as "\"MyNet\""; returns the
     * first match, or null when none match or the list is unavailable.
     */
    private WifiConfiguration findConfiguredNetwork(String SSID) {
        List<WifiConfiguration> existingConfigs = this.wifiManager.getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * Type follows connect's mapping: 1 open, 2 WEP, 3 WPA; any other value leaves only the quoted
     * SSID with all bitsets cleared. A saved network with the same SSID is removed first, even if
     * the returned config is never added.
     */
    public WifiConfiguration CreateWifiInfo(String SSID, String Password, int Type) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + SSID + "\"";
        WifiConfiguration tempConfig = findConfiguredNetwork(SSID);
        if (tempConfig != null) {
            this.wifiManager.removeNetwork(tempConfig.networkId);
        }
        if (Type == 1) {
            config.preSharedKey = null;
            config.allowedAuthAlgorithms.set(0);
            config.allowedKeyManagement.set(0);
        } else if (Type == 2) {
            config.hiddenSSID = true;
            // Quoting the password marks it as an ASCII passphrase rather than hex key material.
            config.wepKeys[0] = "\"" + Password + "\"";
            config.allowedAuthAlgorithms.set(1);
            config.allowedGroupCiphers.set(3);
            config.allowedGroupCiphers.set(2);
            config.allowedGroupCiphers.set(0);
            config.allowedGroupCiphers.set(1);
            config.allowedKeyManagement.set(0);
            config.wepTxKeyIndex = 0;
        } else if (Type == 3) {
            config.preSharedKey = "\"" + Password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(0);
            config.allowedGroupCiphers.set(2);
            config.allowedKeyManagement.set(1);
            config.allowedPairwiseCiphers.set(1);
            config.allowedGroupCiphers.set(3);
            config.allowedPairwiseCiphers.set(2);
            config.status = 2;
        }
        return config;
    }

    public void acquireWifiLock() {
        this.wifiLock.acquire();
    }

    /**
     * Returns enableNetwork's result for the id addNetwork assigned; passing true asks the system
     * to disable the other networks.
     */
    public boolean addNetwork(WifiConfiguration wcg) {
        int wcgID = this.wifiManager.addNetwork(wcg);
        return this.wifiManager.enableNetwork(wcgID, true);
    }

    /**
     * Returns one of WifiManager's WIFI_STATE_* values.
     */
    public int checkState() {
        return this.wifiManager.getWifiState();
    }

    public void closeWifi() {
        if (this.wifiManager.isWifiEnabled()) {
            this.wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Returns false for an empty SSID, when no scan result matches, when adding fails, or when no
     * match appears within about 10 one-second polls. Only the first scan entry with that SSID is
     * tried.
     */
    public boolean connect(String SSID, String Password) {
        if (TextUtils.isEmpty(SSID)) {
            return false;
        }
        // Retries the scan up to 10 times, 200 ms apart, until results appear, which bounds the
        // wait near 2 seconds.
        for (int i = 0; i < 10 && this.scanResults == null; i++) {
            startScan();
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < this.scanResults.size(); i++) {
            if (this.scanResults.get(i).SSID.equals(SSID)) {
                String securityMode = this.scanResults.get(i).capabilities;
                // 1 = open, 2 = WEP, 3 = WPA
                int type = 1;
                // WPA is checked before WEP, so capabilities like "[WPA2-PSK-CCMP][ESS]" map to
                // type 3.
                if (securityMode.contains("WPA")) {
                    type = 3;
                } else if (securityMode.contains("WEP")) {
                    type = 2;
                }
                WifiConfiguration wifiConfiguration = CreateWifiInfo(SSID, Password, type);
                boolean result = addNetwork(wifiConfiguration);
                if (!result) {
                    return false;
                }
                for (int j = 0; j < 10; j++) {
                    try {
                        Thread.sleep(1000L);
                        this.connectionInfo = this.wifiManager.getConnectionInfo();
                        // Both quoted and bare forms are accepted because getSSID may return
                        // either; a zero IP means no address has been assigned yet.
                        if (("\"" + SSID + "\"").equals(this.connectionInfo.getSSID()) || SSID.equals(this.connectionInfo.getSSID())) {
                            if (getIPAddress() != 0) {
                                return true;
                            }
                        }
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Uses the list from the last startScan or getWifiConfiguration and expects a non-negative
     * index; an index past the end is ignored.
     */
    public void connectConfiguration(int index) {
        if (index >= this.configuredNetworks.size()) {
            return;
        }
        this.wifiManager.enableNetwork(this.configuredNetworks.get(index).networkId, true);
    }

    /**
     * Must run before acquireWifiLock or releaseWifiLock, which use this lock.
     */
    public void creatWifiLock() {
        this.wifiLock = this.wifiManager.createWifiLock("Test");
    }

    /**
     * Disables the given network so it is not rejoined, then drops the current connection.
     */
    public void disconnectWifi(int netId) {
        this.wifiManager.disableNetwork(netId);
        this.wifiManager.disconnect();
    }

    public String getBSSID() {
        WifiInfo wifiInfo = this.connectionInfo;
        if (wifiInfo == null) {
            return null;
        }
        return wifiInfo.getBSSID();
    }

    public List<WifiConfiguration> getConfiguration() {
        return this.configuredNetworks;
    }

    public int getIPAddress() {
        WifiInfo wifiInfo = this.connectionInfo;
        if (wifiInfo == null) {
            return 0;
        }
        return wifiInfo.getIpAddress();
    }

    /**
     * The int holds the first octet in its low byte: 0x0101A8C0 formats as 192.168.1.1. The
     * unsigned shift keeps the top octet positive when the int is negative.
     */
    public String getLocalIpAddress() {
        WifiInfo wifiInfo = this.connectionInfo;
        if (wifiInfo == null) {
            return "";
        }
        int ipAddress = wifiInfo.getIpAddress();
        return String.format("%d.%d.%d.%d", Integer.valueOf(ipAddress & 255), Integer.valueOf((ipAddress >> 8) & 255), Integer.valueOf((ipAddress >> 16) & 255), Integer.valueOf(ipAddress >>> 24));
    }

    public String getMacAddress() {
        WifiInfo wifiInfo = this.connectionInfo;
        if (wifiInfo == null) {
            return null;
        }
        return wifiInfo.getMacAddress();
    }

    public int getNetworkId() {
        WifiInfo wifiInfo = this.connectionInfo;
        if (wifiInfo == null) {
            return 0;
        }
        return wifiInfo.getNetworkId();
    }

    public String getSSID() {
        WifiInfo wifiInfo = this.connectionInfo;
        if (wifiInfo == null) {
            return null;
        }
        return wifiInfo.getSSID();
    }

    public boolean getSSIDIsHidden() {
        WifiInfo wifiInfo = this.connectionInfo;
        if (wifiInfo == null) {
            return false;
        }
        return wifiInfo.getHiddenSSID();
    }

    /**
     * Refreshes the saved-network cache as a side effect; comparison is exact, so the caller must
     * pass the quoted form stored by the system.
     */
    public WifiConfiguration getWifiConfiguration(String SSID) {
        this.configuredNetworks = this.wifiManager.getConfiguredNetworks();
        List<WifiConfiguration> list = this.configuredNetworks;
        if (list == null) {
            return null;
        }
        for (WifiConfiguration config : list) {
            if (config.SSID.equals(SSID)) {
                return config;
            }
        }
        return null;
    }

    public List<ScanResult> getWifiList() {
        return this.scanResults;
    }

    public WifiManager getmWifiManager() {
        return this.wifiManager;
    }

    /**
     * Lists the cached scan results one per line, numbered from 1 as "Index_1:".
     */
    public StringBuilder lookUpScan() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < this.scanResults.size(); i++) {
            stringBuilder.append("Index_" + new Integer(i + 1).toString() + ":");
            stringBuilder.append(this.scanResults.get(i).toString());
            stringBuilder.append("\n");
        }
        return stringBuilder;
    }

    public void openWifi() {
        if (!this.wifiManager.isWifiEnabled()) {
            this.wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Releases only a held lock, so extra calls are harmless once the lock exists.
     */
    public void releaseWifiLock() {
        if (this.wifiLock.isHeld()) {
            this.wifiLock.release();
        }
    }

    public void setmWifiManager(WifiManager mWifiManager) {
        this.wifiManager = mWifiManager;
    }

    /**
     * The scan request is asynchronous, so the results read right after it come from the last
     * completed scan.
     */
    public void startScan() {
        this.wifiManager.startScan();
        this.scanResults = this.wifiManager.getScanResults();
        this.configuredNetworks = this.wifiManager.getConfiguredNetworks();
    }
}
