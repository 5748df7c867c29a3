/*
 * Static date helpers that each build a fresh default-locale Calendar, so calls share no state.
 * They shift a date by days, turn a formatted date string into a Monday-first weekday or a day of
 * month, and compute the first and last day of a month or of a Monday-to-Sunday week relative to a
 * given date. The returned start and end dates keep the input's time of day rather than being set
 * to midnight.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Calendar 工具类
 *
 */
public class CalendarUtil {

    /**
     * 获取给定天以后的某天
     *
     * @param given
     * @param num
     * @return
     */
    public static Date getDayDate(Date given, int num) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(given);
        // Adding to DAY_OF_YEAR carries across year boundaries, and a negative num goes backwards.
        // For example, three days after the 30th of December is the 2nd of January of the next
        // year.
        calendar.add(Calendar.DAY_OF_YEAR, num);
        return calendar.getTime();
    }

    /**
     * 获取给定日期是规定格式的周
     *
     * @param data
     * @param simpleDateFormat
     * @return
     */
    public static int getDayOfWeek(String data, SimpleDateFormat simpleDateFormat) {
        // If parsing fails, the exception is printed and this default of 1 (Monday) is returned.
        int weekDay = 1;
        try {
            Date date = simpleDateFormat.parse(data);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            // Converts Calendar's Sunday=1..Saturday=7 into Monday=1..Sunday=7. Sunday becomes 7,
            // and Wednesday (4) becomes 3.
            if (Calendar.SUNDAY == weekDay) {
                weekDay = 7;
            } else {
                weekDay = weekDay - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekDay;
    }

    /**
     * 获取给定日期是规定格式日期
     *
     * @param data
     * @param simpleDateFormat
     * @return
     */
    public static int getDayOfMonth(String data, SimpleDateFormat simpleDateFormat) {
        // If parsing fails, this default of 1 is returned.
        int day = 1;
        try {
            Date date = simpleDateFormat.parse(data);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            day = calendar.get(Calendar.DATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * 获得指定日期的本月起始日期和结束日期
     *
     * @param given 指定的日期
     * @param num   相对于指定日期的偏移月数
     * @return start=本月起始日期;end=本月结束日期
     */
    public static Date[] getMonthDate(Date given, int num) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(given);
        //获得指定天的对月
        calendar.add(Calendar.MONTH, num);

        //设置为当月1号
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        //设置为当月开始日期
        Date start = calendar.getTime();

        //设置为当月最后一天
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // getActualMaximum is read after the month offset, so it gives that month's real length of
        // 28, 29, 30 or 31. For example, a mid-March date with num -1 yields the 1st and the 28th
        // of a non-leap February.
        calendar.set(Calendar.DAY_OF_MONTH, maxDay);

        //设置为当月结束日期
        Date end = calendar.getTime();

        return new Date[]{start, end};
    }

    /**
     * 获取总天数
     *
     * @param given
     * @return
     */
    public static int getDaysOfMonth(Date given) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(given);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获得指定日期的本周起始日期和结束日期
     *
     * @param given 指定的日期
     * @param num   相对于指定日期的偏移周数
     * @return start=本周起始日期;end=本周结束日期
     */
    public static Date[] getWeekDate(Date given, int num) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(given);
        // A Sunday is moved back one day so it counts as the end of the previous Monday-first
        // week. Without this, Sunday (1) would give 2 - 1 = +1 below and jump to the following
        // Monday.
        if (1 == calendar.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // The first day of the week is MONDAY (2), so adding 2 - dayWeek steps back to Monday. For
        // example, Thursday (5) moves back three days.
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek() - dayWeek);
        //获得指定日期的下几周
        calendar.add(Calendar.WEEK_OF_YEAR, num);
        //设置为下周周一
        Date start = calendar.getTime();
        // 下周星期天
        calendar.add(Calendar.DATE, 6);
        // end is six days after start, which is the Sunday. For example, num 1 from a Thursday
        // gives the next week's Monday and Sunday.
        Date end = calendar.getTime();
        return new Date[]{start, end};
    }
}
