/*
 * Callbacks of one BLE scan: each device found comes with its parsed scan record, then the scan
 * ends with either the found list or an error.
 */
package com.mivaro.smarthome.bleconfig.listener;

import com.mivaro.smarthome.bleconfig.bean.ScanRecordData;
import com.mivaro.smarthome.bleconfig.constants.SuningBleDiscoveryError;
import com.mivaro.snblemodule.bean.BleDevice;

import java.util.List;

public interface ISuningBleDiscoveryListener {
    void onDiscovery(BleDevice device, ScanRecordData scanRecordData); //发现设备

    void onDiscoveryComplete(List<BleDevice> devices); //搜索完成

    void onDiscoveryFail(SuningBleDiscoveryError error); //搜索失败
}
