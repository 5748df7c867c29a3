/*
 * Date and time helpers that parse two minute-precision time strings into a signed minute
 * difference, format epoch milliseconds with a chosen pattern, and read the current clock.
 * getStaticTime chains getCurrentTime into formatLongDate using DEFAULT_DATE_PATTERN2.
 */
package com.mivaro.wjacamera.util;

import com.mivaro.smarthome.utils.LogX;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * FileName: CommonUtils
 */
public class CommonUtils {
    public static final String DEFAULT_DATE_PATTERN2 = "yyyy.MM.dd HH:mm:ss";

    /**
     * 計算兩時間差，返回的是分钟数
     */
    public static long CalTime(String date1, String date2) {
        DateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        long second = 0;
        try {
            Date beginTime = sdf.parse(date1);
            Date endTime = sdf.parse(date2);
            // The result is begin minus end, so it is negative when date1 is earlier: 10:30 and
            // 10:00 on the same day give 30, and swapped they give -30.
            second = (beginTime.getTime() - endTime.getTime()) / (60 * 1000);
        } catch (ParseException e) {
            // On a parse failure second stays 0, so the caller gets the same result as for two
            // equal times.
            LogX.e("System", "抱歉，时间日期解析出错。");
        }
        return second;
    }

    public static String formatLongDate(long date, String pattern) {
        Date d = new Date(date);
        SimpleDateFormat format = null;
        try {
            format = new SimpleDateFormat(pattern, Locale.getDefault());
            return format.format(d);
        } catch (Exception pe) {
            pe.printStackTrace();
        }
        // This is reached only when the pattern is rejected, and the raw millisecond value is
        // returned as text instead.
        return String.valueOf(date);
    }
    public static long getCurrentTime(){
        Date currentTime = new Date(System.currentTimeMillis());
        return currentTime.getTime();
    }
    public static String getStaticTime(){
        return formatLongDate(getCurrentTime(), DEFAULT_DATE_PATTERN2);
    }
}
