package com.mivaro.smarthome.reactnativelibrary.utils;

import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

/**
 * Start and end times of named steps (e.g. "RNLoad": opening a panel until its view shows).
 */
public class TimeRecordUtil {
    private static final Map<String, Long> sStart = new HashMap<>();
    private static final Map<String, Long> sEnd = new HashMap<>();

    public static synchronized void setStartTime(String key) {
        sStart.put(key, System.currentTimeMillis());
        sEnd.remove(key);
    }

    public static synchronized void setEndTime(String key) {
        if (sStart.containsKey(key)) {
            sEnd.put(key, System.currentTimeMillis());
        }
    }

    /** True once the step was started and has ended since. */
    public static synchronized boolean isFinished(String key) {
        return sEnd.containsKey(key);
    }

    public static synchronized void printTimeInfo(String key) {
        if (sStart.containsKey(key) && sEnd.containsKey(key)) {
            LogX.d("TimeRecordUtil", key + " took " + (sEnd.get(key) - sStart.get(key)) + " ms");
        }
    }
}
