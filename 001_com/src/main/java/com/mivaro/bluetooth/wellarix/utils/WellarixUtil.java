package com.mivaro.bluetooth.wellarix.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Date helpers of the thermometer screens. */
public class WellarixUtil {

    /** The first day of the calendar's month in the given pattern; the calendar is left as it is. */
    public static String getFirstDayOfMonth(Calendar calendar, String pattern) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(day.getTime());
    }

    /** The last day of the calendar's month in the given pattern; the calendar is left as it is. */
    public static String getLastDayOfMonth(Calendar calendar, String pattern) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(day.getTime());
    }
}
