/*
 * Pairs a Wi-Fi scan result with the time it was cached, so that stale entries can be detected.
 */
package com.branoro.msmart;

import android.net.wifi.ScanResult;

import com.branoro.msmart.util.LogUtil;

public class CacheScanResult {
    private static String tag = "CacheScanResult";

    public long mCreateTime;
    public ScanResult mScanResult;

    public CacheScanResult(long creatTime, ScanResult scanResult) {
        this.mCreateTime = creatTime;
        this.mScanResult = scanResult;
    }

    public boolean isValid() {
        LogUtil.i(tag, toString());
        // An entry is fresh for under 5000 ms: created at 1000, it is valid at 5999 and expired at
        // 6000. Each check also logs the entry.
        return System.currentTimeMillis() - mCreateTime < 5 * 1000;
    }

    @Override
    public String toString() {
        return "CacheScanResult{" +
                "mCreateTime=" + mCreateTime +
                ", mScanResult=" + mScanResult.SSID +
                ", SystemTime=" + System.currentTimeMillis() +
                '}';
    }
}
