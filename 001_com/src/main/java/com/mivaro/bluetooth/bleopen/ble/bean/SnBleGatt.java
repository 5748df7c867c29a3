/*
 * Root object that BleSDK.setSNBleGatt parses from JSON; its bluetoothGatt key lists the service
 * entries, and the list stays null when that key is absent.
 */
package com.mivaro.bluetooth.bleopen.ble.bean;

import java.util.List;

public class SnBleGatt {


    private List<BluetoothGattBean> bluetoothGatt;

    public List<BluetoothGattBean> getBluetoothGatt() {
        return bluetoothGatt;
    }

    public void setBluetoothGatt(List<BluetoothGattBean> bluetoothGatt) {
        this.bluetoothGatt = bluetoothGatt;
    }
}
