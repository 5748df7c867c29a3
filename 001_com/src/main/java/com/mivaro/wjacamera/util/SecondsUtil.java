/*
 * Time conversion helpers that split second counts into text, turn a Unix-seconds string into a
 * calendar day, format the current clock, and compare two HH:mm strings placed on today's date.
 * Each method builds its own Calendar or formatter on every call.
 */
package com.mivaro.wjacamera.util;

import android.text.TextUtils;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * FileName: SecondsUtil.java
 */
public class SecondsUtil {
    private static SecondsUtil instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static SecondsUtil getInstance() {
        if (instance == null) {
            instance = new SecondsUtil();
        }
        return instance;
    }

    private String secondToTime(long second) {
        long days = second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时
        second = second % 3600;                //剩余秒数
        long minutes = second / 60;            //转换分钟
        second = second % 60;                //剩余秒数
        // For example, 90061 gives 1 day, 1 hour, 1 minute and 1 second. Under one day the day
        // part is left out, but zero hours and minutes are still printed.
        if (0 < days) {
            return days + "天，" + hours + "小时，" + minutes + "分，" + second + "秒";
        } else {
            return hours + "小时，" + minutes + "分，" + second + "秒";
        }

    }

    public CalendarDay secondToCalendarDay(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // The string holds whole seconds, which are scaled to milliseconds here; a non-numeric
        // value throws NumberFormatException.
        calendar.setTimeInMillis(Long.parseLong(seconds) * 1000);
        return CalendarDay.from(calendar.getTime());
    }

    public static String currentTimeToHm() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = new Date(System.currentTimeMillis());
        String time = format.format(date);
        return time;
    }

    public static String currentTimeAddOneHourToHm() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // Adds 3,600,000 ms. Because only HH:mm is kept, 23:30 becomes 00:30 with no sign of the
        // day change.
        Date two = new Date(System.currentTimeMillis() + 60L*60*1000);
        String time = format.format(two);
        return time;
    }

    public static String currentTimeToyMdHms() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String time = format.format(date);
        return time;
    }

    public static long get24Time(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.HOUR_OF_DAY, 23);
        calendar.set(calendar.MINUTE, 59);
        calendar.set(calendar.SECOND, 59);
        // Returns today's 23:59:59.000 in the device time zone, the last whole second of the
        // current day.
        calendar.set(calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean compareDate(String start, String end) {
        String[] split1 = start.split(":");
        String[] split2 = end.split(":");

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split1[0]));
        calendar1.set(Calendar.MINUTE, Integer.parseInt(split1[1]));
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        long startTimeInMillis = calendar1.getTimeInMillis();

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split2[0]));
        calendar2.set(Calendar.MINUTE, Integer.parseInt(split2[1]));
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        long endTimeInMillis = calendar2.getTimeInMillis();

        // Both times sit on today's date, so the result is true only when end is strictly later.
        // 09:00 to 10:00 gives true, equal times give false, and 22:00 to 01:00 gives false
        // because no day wrap is applied.
        return endTimeInMillis > startTimeInMillis;

    }

}
