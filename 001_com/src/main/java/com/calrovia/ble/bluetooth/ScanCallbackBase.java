package com.calrovia.ble.bluetooth;

import com.calrovia.ble.bean.BleScanResults;

/**
 * Receives what BluetoothManager2's LE scan reports: each device seen, or that the scan failed.
 */
public abstract class ScanCallbackBase {

    public abstract void onScanResult(BleScanResults results);

    public abstract void onScanFailed();
}
