/*
 * A single callback, for the end of a configuration run on the device's side.
 */
package com.mivaro.smarthome.bleconfig.listener;

public interface ISuningBleFinishConfigListener {
    void onFinishConfig(); //设备已收到配网结束通知
}
