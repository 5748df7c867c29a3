package com.mivaro.bluetooth.sdk.callback;

import android.bluetooth.BluetoothDevice;

/** Called for each scanned device that the SDK recognises, with its model id (pid). */
public interface ScanIdentifyCallback {
    void onScanIdentifySuccess(BluetoothDevice bluetoothDevice, String modelId);
}
