/*
 * Wraps the default Bluetooth adapter in a process-wide singleton: isBluetoothOn checks that the
 * adapter exists and is enabled, and startScan and stopScan run one LE scan at a time, wrapping
 * each result's device in a BleScanResults for a ScanCallbackBase. The scan field serves both as
 * the running-scan marker and as the handle stopScan needs. startScan, stopScan and isScanRunning
 * synchronize on the instance, and the platform's failure callback clears the field under the same
 * lock.
 */
package com.calrovia.ble.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.calrovia.ble.bean.BleScanResults;

/**
 * The SDK's access to the phone's Bluetooth adapter, through Android's own API (Robolectric's
 * shadows in tests): whether Bluetooth is on, and one LE scan at a time whose results go to a
 * ScanCallbackBase.
 */
@SuppressLint("MissingPermission")
public class BluetoothManager2 {

    private static final BluetoothManager2 INSTANCE = new BluetoothManager2();

    /**
     * Non-null while a scan started here is treated as running; stopScan or a reported scan
     * failure sets it back to null.
     */
    private ScanCallback scan;

    private BluetoothManager2() {
    }

    public static BluetoothManager2 getInstance() {
        return INSTANCE;
    }

    public boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public synchronized boolean isScanRunning() {
        return scan != null;
    }

    public synchronized void startScan(final ScanCallbackBase callback) {
        BluetoothLeScanner scanner = isBluetoothOn() ? BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() : null;
        // With Bluetooth off, no LE scanner, or no callback, nothing starts; a callback that was
        // given hears onScanFailed at once.
        if (scanner == null || callback == null) {
            if (callback != null) {
                callback.onScanFailed();
            }
            return;
        }
        // A new scan replaces the old one, so the old one is stopped first and only one runs at a
        // time.
        if (scan != null) {
            scanner.stopScan(scan);
        }
        scan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                callback.onScanResult(new BleScanResults(result.getDevice()));
            }

            @Override
            public void onScanFailed(int errorCode) {
                synchronized (BluetoothManager2.this) {
                    scan = null;
                }
                callback.onScanFailed();
            }
        };
        scanner.startScan(scan);
    }

    public synchronized void stopScan() {
        BluetoothLeScanner scanner = isBluetoothOn() ? BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() : null;
        // With Bluetooth already off, the platform scan is not stopped here, but the field is
        // still cleared, so isScanRunning turns false.
        if (scan != null && scanner != null) {
            scanner.stopScan(scan);
        }
        scan = null;
    }
}
