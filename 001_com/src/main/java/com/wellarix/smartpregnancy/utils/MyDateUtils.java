package com.wellarix.smartpregnancy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day arithmetic of the pregnancy module. Days travel as "yyyyMMdd" strings; a day's Date is its
 * midnight in the phone's time zone.
 */
public final class MyDateUtils {

    private static final String DAY = "yyyyMMdd";

    private MyDateUtils() {
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Today at midnight. */
    public static Date getCurrentDateDay() {
        return getString2Date(getCurrentStringDay());
    }

    /** Today as "yyyyMMdd". */
    public static String getCurrentStringDay() {
        return format(new Date(), DAY);
    }

    /** Now as "yyyyMMddHHmmss". */
    public static String getFormatCurrentTimeTime3() {
        return format(new Date(), "yyyyMMddHHmmss");
    }

    public static String getDate2String(Date date) {
        return format(date, DAY);
    }

    public static String getDate2String(Date date, String pattern) {
        return format(date, pattern);
    }

    /** "yyyyMMdd" to that day's midnight; null when the text is no such day. */
    public static Date getString2Date(String day) {
        return parse(day, DAY);
    }

    /** text in pattern to its time; null when the text does not match. */
    public static Date getString2Date(String text, String pattern) {
        return parse(text, pattern);
    }

    /** "yyyyMMddHHmmss" to its time; null when the text is no such time. */
    public static Date getStringDate(String time) {
        return parse(time, "yyyyMMddHHmmss");
    }

    public static String getStringDate2StringFormat(String text, String fromPattern, String toPattern) {
        Date date = parse(text, fromPattern);
        return date == null ? text : format(date, toPattern);
    }

    /** Year, month (1-12) and day as "yyyyMMdd". */
    public static String getStringDateByYMH(int year, int month, int day) {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /** The day count days after date (before it when negative). */
    public static Date getDateOfLater(Date date, int count) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, count);
        return calendar.getTime();
    }

    public static String getDateOfLaterString(String day, int count) {
        return getDate2String(getDateOfLater(getString2Date(day), count));
    }

    /** Whole calendar days from start to end (negative when end is earlier). */
    public static int getDaysBetween(Date start, Date end) {
        Calendar from = Calendar.getInstance();
        from.setTime(getString2Date(getDate2String(start)));
        Calendar to = Calendar.getInstance();
        to.setTime(getString2Date(getDate2String(end)));
        int days = 0;
        int step = from.before(to) ? 1 : -1;
        while (!sameDay(from, to)) {
            from.add(Calendar.DAY_OF_MONTH, step);
            days += step;
        }
        return days;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Days from the first "yyyyMMdd" day to the second. */
    public static int getNumberDay(String startDay, String endDay) {
        return getDaysBetween(getString2Date(startDay), getString2Date(endDay));
    }
}
