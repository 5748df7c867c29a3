/*
 * Declares the calls only: startScan reports each recognised device with its model id through
 * ScanIdentifyCallback, connect takes a mac and that model id with a BleGattCallback, and getData
 * and disconnect act on a BleDevice, with readings arriving at GetDataCallback.
 */
package com.mivaro.bluetooth.sdk.sdkinterface;

import android.app.Application;

import com.mivaro.bluetooth.sdk.callback.GetDataCallback;
import com.mivaro.bluetooth.sdk.callback.ScanIdentifyCallback;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.callback.BleGattCallback;

/** The Bluetooth half of the SDK: set-up, scanning, connecting and reading a device. */
public interface ISnBluetoothSDK {
    void initSnBleSDK(Application mApplication, int timeout, boolean log);

    void enableBle();

    boolean isBleEnabled();

    void cancelScan();

    void setLsUserInfo(String uid, String wxOpenId, String bleOpenId, String nickname, boolean isBind);

    void startScan(ScanIdentifyCallback bleCallback);

    void connect(String mac, String modelId, BleGattCallback connectCallback);

    void disconnect(BleDevice bleDevice);

    void getData(BleDevice bleDevice, GetDataCallback getDataCallback);

    void stop();
}
