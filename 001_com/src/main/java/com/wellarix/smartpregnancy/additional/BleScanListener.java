/*
 * Callbacks for a scan: one for each matching device found, then one when the scan ends.
 */
package com.wellarix.smartpregnancy.additional;

import android.bluetooth.BluetoothDevice;

public interface BleScanListener {
    //扫描发现设备
    public void bleDeviceFound(BluetoothDevice bleDevice);
    //扫描完成
    public void bleScanFinish();
}
