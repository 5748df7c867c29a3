package com.branoro.iot.sdk.bluetooth.callback;

import com.branoro.iot.sdk.bluetooth.model.ReciverFirmwareDataModel;

/**
 * Adds firmware block and data callbacks to GattEventListener; BleManager's listener leaves both
 * empty.
 */
public interface FirmwareGattListener extends GattEventListener {
    /**
     *  区块回调
     *
     * @param mac mac值
     * @param uuid UUID值
     * @param value  返回值
     */
    void onFirmwareBlock(String mac, String uuid, byte[] value);
    /**
     *  Firmware数据回调
     *
     * @param mac mac值
     * @param model 回调的数据模型
     */
    void onFirmwareData(String mac, ReciverFirmwareDataModel model);
}
