package com.mivaro.bluetooth.scianihealth.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The measuring time as the meter screen keeps it (yyyy/MM/dd HH:mm:ss; records show its first 16 characters) and its milliseconds. */
public class DataUtil {
    private static final String PATTERN = "yyyy/MM/dd HH:mm:ss";

    public static String getCurrentTime() {
        return new SimpleDateFormat(PATTERN).format(new Date());
    }

    /** -1 for a text that is no such time. */
    public static long getTimeStamp(String time) {
        try {
            return new SimpleDateFormat(PATTERN).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
