/*
 * Caches scan results under string keys, which isContainsBSSID compares as BSSIDs, and offers SSID
 * lookups that scan every value.
 */
package com.branoro.msmart;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheScanResultMap extends HashMap<String, CacheScanResult> {

    public boolean isContainsSSID(String SSID) {
        for (CacheScanResult value : values()) {
            if (value.mScanResult.SSID.equals(SSID)) {
                return true;
            }
        }
        return false;
    }

    public boolean isContainsBSSID(String BSSID) {
        for (String key : keySet()) {
            if (key.equals(BSSID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When several entries share an SSID, the one returned follows HashMap iteration order, which
     * is unspecified.
     */
    public CacheScanResult getResultBySSID(String SSID) {
        for (CacheScanResult cacheScanResult : values()) {
            if (cacheScanResult.mScanResult.SSID.equals(SSID)) {
                return cacheScanResult;
            }
        }
        return null;
    }

    /**
     * The cache is valid when at least one entry is under 5000 ms old; an empty map is invalid.
     */
    public boolean isCacheValid() {
        if (size() == 0) {
            return false;
        }
        for (CacheScanResult item : values()) {
            if (item.isValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list, so changing it leaves the map untouched.
     */
    public List<ScanResult> getList() {
        List<ScanResult> result = new ArrayList<>();
        for (CacheScanResult item : values()) {
            result.add(item.mScanResult);
        }
        return result;
    }
}
