/*
 * Date helpers for "yyyy-MM-dd" strings. `weekdayName` reads the year, month and day from fixed
 * positions and maps the calendar weekday to its Chinese name. `isToday` and `isYesterday` parse
 * the string with a per-thread `SimpleDateFormat` and compare year and day-of-year against the
 * device clock, moving the clock back one day for yesterday. Parse failures reach the caller as
 * `ParseException`.
 */
package com.valderia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * One formatter per thread, because a `SimpleDateFormat` must not be shared between threads.
     */
    private static ThreadLocal<SimpleDateFormat> formatHolder = new ThreadLocal<>();

    /**
     * 将yyyy-MM-dd格式的时间字符串转换为 星期？格式
     */
    public static String weekdayName(String time) {
        String result = "";
        // The fixed offsets 0–4, 5–7 and 8–10 assume the exact "yyyy-MM-dd" layout; non-digits
        // there make `parseInt` throw `NumberFormatException`.
        int iYear = Integer.parseInt(time.substring(0, 4));
        int iMon = Integer.parseInt(time.substring(5, 7));
        int iDay = Integer.parseInt(time.substring(8, 10));
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, iYear);
        // `Calendar` months start at 0, so month 1 is stored as 0.
        cal.set(Calendar.MONTH, iMon - 1);
        cal.set(Calendar.DAY_OF_MONTH, iDay);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        // `DAY_OF_WEEK` runs from 1 for Sunday to 7 for Saturday, which is the order of these
        // cases.
        switch (weekday) {
            case 1:
                result = "星期日";
                break;
            case 2:
                result = "星期一";
                break;
            case 3:
                result = "星期二";
                break;
            case 4:
                result = "星期三";
                break;
            case 5:
                result = "星期四";
                break;
            case 6:
                result = "星期五";
                break;
            case 7:
                result = "星期六";
                break;
        }
        return result;
    }

    public static SimpleDateFormat getDateFormat() {
        // Created on the first call in each thread and reused by that thread afterwards.
        if (formatHolder.get() == null) {
            formatHolder.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return formatHolder.get();
    }

    /**
     * 某个时间是否是计算机当前时间 即今天
     * @param time yyyy-MM-dd
     * @return true -- 是
     * @throws ParseException
     */
    public static boolean isToday(String time) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        // Parsing yields midnight of that day in the default time zone; only the calendar day
        // matters for the comparison below.
        Date date = getDateFormat().parse(time);
        cal.setTime(date);

        // The date matches only when both the year and the day-of-year are equal to the current
        // ones.
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 某个时间是否是计算机当前时间的昨天 即昨天
     * @param time yyyy-MM-dd
     * @return true -- 是
     * @throws ParseException
     */
    public static boolean isYesterday(String time) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);
        // 先退回一天，跨年时也能正确比较
        pre.add(Calendar.DAY_OF_YEAR, -1);

        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(time);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }
}
