// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// one scan result (or a scan failure's error code) as BleManager tells its observers.
package com.branoro.iot.sdk.bluetooth.model;

import android.bluetooth.BluetoothDevice;

public class BleDeviceModel {
    private int errorCode;
    private BluetoothDevice device;
    private int rssi;
    private byte[] scanRecord;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }
}
