/*
 * Holds one scan result: the Bluetooth device that was found and the pid string attached to it,
 * both set through plain setters after construction.
 */
package com.mivaro.bluetooth.sdk.bean;

import android.bluetooth.BluetoothDevice;

/**
 * Description 扫描返回结果
 */

public class IdentifyBleBean {
    //蓝牙设备
    private BluetoothDevice device;
    private String pid;

    public IdentifyBleBean() {
    }


    public BluetoothDevice getDevice() {
        return device;
    }

    public String getPid() {
        return pid;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

}
