/*
 * Callbacks of one BLE Wi-Fi configuration run: progress by SuningBleConfigState step, raw device
 * messages, then success with the device and its info, or failure with a link error.
 */
package com.mivaro.smarthome.bleconfig.listener;

import com.mivaro.smarthome.bleconfig.bean.DeviceInfo;
import com.mivaro.smarthome.bleconfig.constants.SuningBleConfigState;
import com.mivaro.smarthome.bleconfig.constants.SuningBleLinkError;
import com.mivaro.snblemodule.bean.BleDevice;

public interface ISuningBleWifiConfigListener {
    void onStateChanged(SuningBleConfigState state); //配网进度

    void onReceiveMessage(String message); //设备发来的消息

    void onSuccess(BleDevice bleDevice, DeviceInfo deviceInfo); //配网成功

    void onFail(SuningBleLinkError error); //配网失败
}
