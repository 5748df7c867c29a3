/*
 * Callbacks for a device search: a single found device, a failure reason, and the list of devices
 * when the search completes.
 */
package com.mivaro.smarthome.apconfigmodule.listener;

import com.mivaro.smarthome.apconfigmodule.bean.SuningApDevice;
import com.mivaro.smarthome.apconfigmodule.constants.SuningApDiscoveryError;

import java.util.List;

public interface ISuningApDiscoveryListener {
    void onDiscovery(SuningApDevice deviceBean); //发现设备回调

    void onDiscoveryFail(SuningApDiscoveryError error); //搜索设备失败

    void onDiscoveryComplete(List<SuningApDevice> deviceBeans); //搜索完成
}
