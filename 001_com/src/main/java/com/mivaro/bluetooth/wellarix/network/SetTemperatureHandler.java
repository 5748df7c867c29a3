/*
 * Sends setTemperature with a temperature and the time it belongs to; with no result type, success
 * posts what 0 carrying return_data as an unparsed JsonElement.
 */
package com.mivaro.bluetooth.wellarix.network;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/** 体温修改: saves the temperature picked for one recorded time. */
public class SetTemperatureHandler extends WellarixNetHandler {

    public SetTemperatureHandler(Handler handler) {
        super(handler, null);
    }

    public void createData(float temperature, long time) {
        Map<String, Object> data = new HashMap<>();
        data.put("temperature", temperature);
        data.put("time", time);
        send("setTemperature", data);
    }
}
