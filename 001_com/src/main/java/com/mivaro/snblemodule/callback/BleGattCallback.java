/*
 * Abstract listener that a caller subclasses to hear of a connection's start, its success or
 * failure, and its later disconnection; each of the four methods must be implemented.
 */
package com.mivaro.snblemodule.callback;

import android.bluetooth.BluetoothGatt;

import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.exception.BleException;

public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
