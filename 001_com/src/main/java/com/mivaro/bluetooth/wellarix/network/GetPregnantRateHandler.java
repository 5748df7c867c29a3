package com.mivaro.bluetooth.wellarix.network;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.mivaro.bluetooth.wellarix.beans.PregnantRateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 怀孕概率: the pregnancy chance of each day between two days (yyyyMMdd), worked out from the last
 * period's start and the cycle and period lengths, as an ArrayList of PregnantRateInfo.
 */
public class GetPregnantRateHandler extends WellarixNetHandler {

    public GetPregnantRateHandler(Handler handler) {
        super(handler, new TypeToken<ArrayList<PregnantRateInfo>>() { }.getType());
    }

    public void createData(long startTime, long endTime, long lastMensesDate, int cycleDay, int periodDay) {
        Map<String, Object> data = new HashMap<>();
        data.put("start_time", startTime);
        data.put("end_time", endTime);
        data.put("last_menses_date", lastMensesDate);
        data.put("cycle_day", cycleDay);
        data.put("period_day", periodDay);
        send("getPregnantRate", data);
    }
}
