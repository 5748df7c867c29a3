/*
 * Reports whether linking a device over its AP Wi-Fi succeeded, or failed with a reason.
 */
package com.mivaro.smarthome.apconfigmodule.listener;

import com.mivaro.smarthome.apconfigmodule.bean.SuningApDevice;
import com.mivaro.smarthome.apconfigmodule.constants.SuningApLinkError;

public interface ISuningLinkApWifiListener {
    void onSuccess(SuningApDevice deviceBean);

    void onFail(SuningApDevice deviceBean, SuningApLinkError error);
}
