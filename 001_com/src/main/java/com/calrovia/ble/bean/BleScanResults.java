package com.calrovia.ble.bean;

import android.bluetooth.BluetoothDevice;

/**
 * One device the LE scan saw; the scan handler fills in its name and MAC from the device.
 */
public class BleScanResults {

    private final BluetoothDevice device;
    private String name;
    private String mac;

    public BleScanResults(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "BleScanResults [name=" + name + ", mac=" + mac + "]";
    }
}
