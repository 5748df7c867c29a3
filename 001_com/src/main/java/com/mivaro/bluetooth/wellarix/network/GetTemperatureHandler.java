/*
 * Wraps the getTemperature command: the two day bounds go as start_time and end_time, and on
 * success return_data comes back decoded with Gson.
 */
package com.mivaro.bluetooth.wellarix.network;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.mivaro.bluetooth.wellarix.beans.TemperatureInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 体温查询: the temperatures recorded between two days (yyyyMMdd), as a List of TemperatureInfo. */
public class GetTemperatureHandler extends WellarixNetHandler {

    public GetTemperatureHandler(Handler handler) {
        // The anonymous TypeToken keeps the List's element type, which List.class alone would
        // lose.
        super(handler, new TypeToken<List<TemperatureInfo>>() { }.getType());
    }

    public void createData(long startTime, long endTime) {
        Map<String, Object> data = new HashMap<>();
        data.put("start_time", startTime);
        data.put("end_time", endTime);
        send("getTemperature", data);
    }
}
