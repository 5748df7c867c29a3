package com.branoro.iot.sdk.bluetooth.callback;

import android.bluetooth.BluetoothGatt;

/**
 * @Desc 蓝牙 接口
 */
public interface GattEventListener {
    /**
     *  写数据回调
     *
     * @param uuid
     * @param data
     * @param isSuccess
     */
    void onWrite( String uuid, byte[] data, boolean isSuccess);

    /**
     *  连接状态变化回调
     *
     * @param gatt
     * @param status 状态
     * @param newState 新的状态
     */
    void onConnectionStateChange(BluetoothGatt gatt, int status, int newState);
    /**
     *  接收数据回调
     *
     * @param uuid
     * @param value  返回数据
     */
    void onDataReceived(String uuid,byte[] value );
}
