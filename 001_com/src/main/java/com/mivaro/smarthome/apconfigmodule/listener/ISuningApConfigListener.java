/*
 * Receives the outcome of one configuration run. It gets stage updates while the run is going,
 * then either the device with its bind response or a failure reason with a message.
 */
package com.mivaro.smarthome.apconfigmodule.listener;

import com.mivaro.smarthome.apconfigmodule.bean.SuningApDevice;
import com.mivaro.smarthome.apconfigmodule.constants.SuningApConfigState;
import com.mivaro.smarthome.apconfigmodule.constants.SuningApLinkError;
import com.mivaro.smarthome.controler.bind.BindRespBean;

public interface ISuningApConfigListener {
    void onStateChanged(SuningApConfigState state); //状态变化

    void onSuccess(SuningApDevice device, BindRespBean bindRespBean); //配合成功

    void onFail(SuningApLinkError error, String msg); //配合失败
}
