/*
 * Turns date texts and millisecond values into the app's display strings. Every text goes through
 * toDate, which reads digit-only texts as epoch milliseconds and the rest with a pattern. Each
 * helper then formats the result, compares calendar days with dayOffset and startOfDay, or counts
 * minutes.
 */
package com.mivaro.smarthome.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows them. Texts are "yyyy-MM-dd HH:mm:ss" unless a pattern is given; a text
 * of digits only is taken as milliseconds. A text that does not parse gives "" (or null / 0).
 */
public class DateUtil {
    public static final String FULL = "yyyy-MM-dd HH:mm:ss";
    public static final String DAY = "yyyy-MM-dd";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar numbers Sunday as 1.
     */
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Builds a new formatter on each call, so no SimpleDateFormat instance is shared between
     * callers. A null or empty pattern means FULL.
     */
    private static SimpleDateFormat sdf(String pattern) {
        return new SimpleDateFormat(pattern == null || pattern.length() == 0 ? FULL : pattern, Locale.getDefault());
    }

    /** A text of digits as milliseconds (unless as long as the pattern), else parsed with pattern (FULL, then DAY, when none). */
    private static Date toDate(String text, String pattern) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        text = text.trim();
        // Nine or more digits count as milliseconds. A 14-digit text with a 14-character pattern
        // such as "yyyyMMddHHmmss" still goes to the pattern.
        if (text.matches("\\d{9,}") && (pattern == null || pattern.length() != text.length())) { // not a yyyyMMddHHmmss text
            return new Date(Long.parseLong(text));
        }
        try {
            return sdf(pattern).parse(text);
        } catch (ParseException e) {
            // The fallback runs only when no pattern was given. A "yyyy-MM-dd" text fails FULL and
            // then parses as DAY.
            if (pattern == null) {
                try {
                    return sdf(DAY).parse(text);
                } catch (ParseException ignored) {
                }
            }
            return null;
        }
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getTimeMinus(long end, long start) {
        return end - start;
    }

    public static String format(String text, String fromPattern, String toPattern) {
        Date date = toDate(text, fromPattern);
        return date == null ? "" : sdf(toPattern).format(date);
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : sdf(pattern).format(date);
    }

    /**
     * Needs no null check, since any long makes a Date.
     */
    public static String format(long millis, String pattern) {
        return sdf(pattern).format(new Date(millis));
    }

    public static Date parse(String text) {
        return toDate(text, null);
    }

    public static Date parse(String text, String pattern) {
        return toDate(text, pattern);
    }

    public static Date formatStringDateToDate(String text) {
        return toDate(text, null);
    }

    public static Date formatStringDateToDate(String text, String pattern) {
        return toDate(text, pattern);
    }

    /**
     * Gives 0 for an empty or unparsable text.
     */
    public static long convert2long(String text, String pattern) {
        Date date = toDate(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static String toYearMonthDay(Date date) {
        return format(date, DAY);
    }

    public static String strToYearMonthDay(String text) {
        return format(toDate(text, null), DAY);
    }

    public static String strToYmdHm(String text) {
        return format(toDate(text, null), "yyyy-MM-dd HH:mm");
    }

    public static String formationDate(String text) {
        return format(toDate(text, null), "yyyy-MM-dd HH:mm");
    }

    public static String formatDate(String text) {
        return format(toDate(text, null), DAY);
    }

    public static String formatDate(String text, String toPattern) {
        return format(toDate(text, null), toPattern);
    }

    public static String formatDate2(long millis) {
        return format(new Date(millis), FULL);
    }

    /** The time of day of millis, "HH:mm:ss". */
    public static String toToday(long millis) {
        return format(new Date(millis), "HH:mm:ss");
    }

    public static String toDayOfWeek(Calendar calendar) {
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekByDateStr(String text) {
        Date date = toDate(text, null);
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return toDayOfWeek(c);
    }

    public static int getWeekOfMonth(String text) {
        Date date = toDate(text, null);
        if (date == null) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * Gives Integer.MIN_VALUE as a sentinel when the text does not parse, so callers can tell that
     * apart from real offsets.
     */
    private static int dayOffset(String text) {
        Date date = toDate(text, DAY);
        if (date == null) {
            return Integer.MIN_VALUE;
        }
        // Rounding absorbs daylight-saving days. A 23-hour span gives 0.958, which rounds to 1
        // day.
        return (int) Math.round((startOfDay(date) - startOfDay(new Date())) / 86400000.0);
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // p04: the callers catch ParseException (the sensor panel's day labels)
    public static boolean IsToday(String day) throws ParseException {
        // An unparsable day gives the sentinel and so reads as not today.
        return dayOffset(day) == 0;
    }

    public static boolean IsYesterday(String day) throws ParseException {
        return dayOffset(day) == -1;
    }

    /** Whether now lies between start and end ("HH:mm"); an end before start runs past midnight. */
    public static boolean isInInterval(String start, String end) {
        Date s = toDate(start, "HH:mm");
        Date e = toDate(end, "HH:mm");
        if (s == null || e == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = minutesOf(s);
        int to = minutesOf(e);
        // A range that wraps midnight. From 22:00 to 06:00, from = 1320 and to = 360; 23:30 (1410)
        // and 05:00 (300) are both inside. The end minute itself is excluded.
        return from <= to ? minute >= from && minute < to : minute >= from || minute < to;
    }

    private static int minutesOf(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /** Age in years on a birthday text. */
    public static int getMyAge(String birthday) {
        Date date = toDate(birthday, null);
        if (date == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Takes a year off while this year's birthday, by month and then day, is still ahead.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /** Age from a year of birth. */
    public static int getAge(int birthYear) {
        return Calendar.getInstance().get(Calendar.YEAR) - birthYear;
    }

    /** Days from today to target (negative once past). */
    public static int getCountdown(String target) {
        // Normalises the target to a DAY text first. An unparsable target becomes "", which
        // dayOffset turns into the sentinel, and the result is 0.
        int offset = dayOffset(format(toDate(target, null), DAY));
        return offset == Integer.MIN_VALUE ? 0 : offset;
    }

    /** Days from from to target. */
    public static int getCountdown(String target, String from) {
        Date t = toDate(target, null);
        Date f = toDate(from, null);
        if (t == null || f == null) {
            return 0;
        }
        return (int) Math.round((startOfDay(t) - startOfDay(f)) / 86400000.0);
    }

    /** How long ago: 刚刚, N分钟前, N小时前, 昨天, else the day. */
    public static String convert(String text) {
        Date date = toDate(text, null);
        if (date == null) {
            return "";
        }
        // Whole minutes, truncated. A time in the future gives a negative count and so shows 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (startOfDay(date) == startOfDay(new Date())) {
            return (minutes / 60) + "小时前";
        } else if (dayOffset(format(date, DAY)) == -1) {
            return "昨天";
        }
        return format(date, DAY);
    }

    public static String convert(long millis) {
        // Goes through the text path, so only values of nine or more digits are read as
        // milliseconds.
        return convert(String.valueOf(millis));
    }

    /** A message's time: HH:mm today, 昨天 HH:mm, else yyyy-MM-dd HH:mm. */
    public static String getMessageTime(String text) {
        Date date = toDate(text, null);
        if (date == null) {
            return "";
        }
        String day = format(date, DAY);
        // 0 means today and -1 yesterday. Any other offset, including future days, shows the full
        // date and time.
        if (dayOffset(day) == 0) {
            return format(date, "HH:mm");
        } else if (dayOffset(day) == -1) {
            return "昨天 " + format(date, "HH:mm");
        }
        return format(date, "yyyy-MM-dd HH:mm");
    }

    public static String getMessageTime(long millis) {
        return getMessageTime(String.valueOf(millis));
    }
}
