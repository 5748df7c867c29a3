/*
 * Produces the current time as a yyyy-MM-dd HH:mm:ss string and turns a timestamp in that same
 * format into a Chinese relative label such as minutes, hours or days ago. Months are counted as
 * 30 days and years as 360 days, so labels are approximate.
 */
package com.mivaro.smarthome.topicmodule.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatCurrentData {
    /**
     * 获取当前时间
     * @return
     */
    public static String getCountTime() {
        // SimpleDateFormat uses the default locale and time zone, and a new instance is made on
        // each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    /**
     * @param timeStr 要转换的时间
     * @return 返回时间差
     */
    public static String getTimeRange(String timeStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Null or empty input returns an empty string before any parsing.
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        Date current = null;
        Date curren = new Date(System.currentTimeMillis());//获取当前时间
        try {
            // Formatting and reparsing the current time drops its milliseconds, so both dates
            // compare at whole-second precision.
            current = simpleDateFormat.parse(simpleDateFormat.format(curren));
            Date historys = simpleDateFormat.parse(timeStr);

            // A time in the future gives a negative interval and falls into the one-minute label.
            // Example: 7200 seconds is not under 3600 but is under 86400, so it becomes 7200 /
            // 3600 = 2, giving 2小时前.
            int intervalSeconds = (int) ((current.getTime() - historys.getTime()) / 1000);
            if (intervalSeconds < seconds_of_1minute) {
                return "1分钟前";
            }
            if (intervalSeconds < seconds_of_1hour) {
                return intervalSeconds / seconds_of_1minute + "分钟前";
            } else if (intervalSeconds < seconds_of_1day) {
                return intervalSeconds / seconds_of_1hour + "小时前";
            } else if (intervalSeconds < seconds_of_30days) {
                return intervalSeconds / seconds_of_1day + "天前";
            } else if (intervalSeconds < seconds_of_1year) {
                return intervalSeconds / seconds_of_30days + "月前";
            } else if (intervalSeconds >= seconds_of_1year) {
                return intervalSeconds / seconds_of_1year + "年前";
            }
        } catch (ParseException e) {
            // A string that does not match the pattern is logged and the method falls through to
            // return an empty string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Because the year constant is 12 × 30 days, 400 days (34,560,000 seconds) reaches the year
     * branch and reads 1年前.
     */
    private static final int seconds_of_1minute = 60;
    private static final int seconds_of_30days = 30 * 24 * 60 * 60;
    private static final int seconds_of_1day = 24 * 60 * 60;
    private static final int seconds_of_1hour = 60 * 60;
    private static final int seconds_of_1year = 12 * 30 * 24 * 60 * 60;
}
