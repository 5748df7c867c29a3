/*
 * Date and time helpers for timer display. getTimingDate tells whether an "HH:mm" timer fires
 * today or tomorrow, and min2DHM formats a minute count as days, hours and minutes. string2Date
 * parses with a pattern the caller supplies, such as DATE_PATTERN.
 */
package com.mivaro.smarthome.panel.util;

import android.text.TextUtils;

import com.mivaro.smarthome.utils.LogX;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @描述: 日期工具
 */
public class DateUtils {
    public static final String DATE_PATTERN = "yyyyMMddHHmmss";
    private static final String TAG = "DateUtils";

    /**
     * 获取定时的显示时间
     */
    public static String getTimingDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        String[] times = time.split(":");
        String hourTime = times[0];
        String minuteTime = times[1];
        // Parts that don't parse become 0 through string2Int, so "ab:cd" is read as 00:00.
        int hour = CommonUtils.string2Int(hourTime);
        int minute = CommonUtils.string2Int(minuteTime);

        Calendar calendar = Calendar.getInstance();
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMin = calendar.get(Calendar.MINUTE);
        if (nowHour > hour) {
            return "明天";
        } else if (nowHour < hour) {
            return "今天";
        } else {
            // An equal hour and minute counts as already passed: at 14:30 a "14:30" timer shows as
            // tomorrow, and a "14:31" one as today.
            if (nowMin >= minute) {
                return "明天";
            } else {
                return "今天";
            }
        }
    }

    public static String min2DHM(String minString) {
        if (TextUtils.isEmpty(minString)) {
            return "";
        }

        Double min = null;
        try {
            min = Double.valueOf(minString);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }

        if (min == null) {
            return "";
        }

        double dayDouble = min / (24 * 60);
        double hourDouble = min / 60;

        int day = (int) (dayDouble);
        // Example: 65 minutes gives day 0, hour (int)(1.083 - 0) = 1 and lastMin 65 - 60 = 5,
        // which is formatted below as "01:05".
        int hour = (int) (hourDouble - day * 24);
        int lastMin = (int) (min - hour * 60 - day * 24 * 60);

        String dayStr = String.valueOf(day);
        String hourStr = String.valueOf(hour);
        String minStr = String.valueOf(lastMin);

        if (hour < 10) {
            hourStr = "0" + hourStr;
        }

        if (lastMin < 10) {
            minStr = "0" + lastMin;
        }

        String format = "";
        Object[] objs = null;
        // Whole days add a leading day field. With no days the padded hours are still shown, even
        // when zero, so 5 minutes gives "00:05".
        if (day > 0) {
            format = "%1s %2s:%3s";
            objs = new Object[]{dayStr, hourStr, minStr};
        } else {
            if (hour > 0) {
                format = "%1s:%2s";
                objs = new Object[]{hourStr, minStr};
            } else {
                if (lastMin > 0) {
                    format = "%1s:%2s";
                    objs = new Object[]{hourStr, minStr};
                }
            }
        }

        // For zero minutes no branch sets format, so it stays "" and the result is "".
        String dateString = String.format(format, objs);
        return dateString;
    }

    public static Date string2Date(String dateString, String format) {
        // When parsing fails, the error is only logged, and this current time is returned.
        Date date = new Date();
        try {
            date = new SimpleDateFormat(format).parse(dateString);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
        return date;
    }
}
