/*
 * Wraps the getSleepInfo command: createData puts the two bounds into the data map as start_time
 * and end_time and sends it.
 */
package com.mivaro.bluetooth.wellarix.network;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.mivaro.bluetooth.wellarix.beans.SleepRecordInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 睡眠查询: the sleep records between two days (yyyyMMdd), as a List of SleepRecordInfo. */
public class GetSleepInfoHandler extends WellarixNetHandler {

    public GetSleepInfoHandler(Handler handler) {
        // The anonymous TypeToken keeps the List's element type, so Gson can decode return_data
        // into SleepRecordInfo items.
        super(handler, new TypeToken<List<SleepRecordInfo>>() { }.getType());
    }

    public void createData(long startTime, long endTime) {
        Map<String, Object> data = new HashMap<>();
        data.put("start_time", startTime);
        data.put("end_time", endTime);
        send("getSleepInfo", data);
    }
}
