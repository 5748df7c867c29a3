/*
 * Collects static date and time helpers for the replay and cloud-service screens: formatting the
 * current time, building zero-padded date strings and media file names, parsing date strings into
 * epoch milliseconds or seconds, and splitting a millisecond or second count into days, hours and
 * minutes. is3ExpirIng chains getString2Date, getCurrentTimeMillis and creatType2ExpiringStr to
 * decide whether an expiry date is near. The parsing helpers catch format errors and fall back to
 * 0 or the current time instead of throwing. Only secondToCalendarDay needs an object, which
 * getInstance supplies.
 */
package com.mivaro.biucamera.main.ui.seereplay.utils;

import android.text.TextUtils;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.mivaro.biucamera.main.ui.lookEvent.bean.CloudExpiringBean;
import com.mivaro.biucamera.main.ui.lookEvent.bean.Day;
import com.mivaro.biucamera.main.ui.lookEvent.utils.EventDateUtls;
import com.mivaro.smarthome.utils.LogX;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SecondsUtil {
    /**
     * Created on first use by getInstance and reused afterwards.
     */
    private static SecondsUtil instance;

    /**
     * 将String类型的时间转为10位时间戳
     *
     * @param time
     * @return
     */
    public static Integer StringToTimestamp(String time) {
        int times = 0;
        try {
            // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form and reads it in the local time
            // zone; dividing milliseconds by 1000 gives whole seconds.
            times = (int) (Timestamp.valueOf(time).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A zero result means parsing failed, because any exception leaves times at its initial
        // value.
        if (times == 0) {
            LogX.e("System", "String转10位时间戳失败");
        }
        return times;
    }

    /**
     * 判断时间，如果右边时间大于左边时间，返回true
     */
    public static boolean compareDate(String leftTime, String rightTime) {
        // Both values must be "HH:mm" text; a part that is missing or not numeric throws instead
        // of returning false.
        String[] leftStar = leftTime.split(":");
        String[] rightEnds = rightTime.split(":");
        Calendar calendar = Calendar.getInstance();
        // Both times are put on today's date, so "08:30" against "09:00" returns true, equal times
        // return false, and "23:00" against "01:00" returns false.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(leftStar[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(leftStar[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long leftTimeM = calendar.getTimeInMillis();
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(rightEnds[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(rightEnds[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long rightTimeM = calendar.getTimeInMillis();
        return rightTimeM > leftTimeM;
    }

    private static String creatType1ExpiringStr(Day day) {
        String dateStr;
        // Uses the largest unit that is not zero: days, then hours, then minutes, for example
        // "2天", "5小时" or "30分钟".
        if (day.getDay() == 0) {
            if (day.getHour() == 0) {
                dateStr = day.getMinute() + "分钟";
            } else {
                dateStr = day.getHour() + "小时";
            }
        } else {
            dateStr = day.getDay() + "天";
        }
        return dateStr;
    }

    /**
     * 构造类型（活动）剩余时间
     * @param day
     * @return
     */
    private static String creatType2ExpiringStr(Day day) {
        // Any leftover hours or minutes round the count up to a whole day: 2 days 5 hours gives
        // "3天", while exactly 2 days gives "2天".
        return day.getHour() == 0 && day.getMinute() == 0 ? day.getDay() + "天" : (day.getDay() + 1) + "天";
    }

    /**
     * 获取当前时间加一小时，格式化成xx:xx
     */
    public static String currentTimeAddOneHourToHm() {
        // 3600000 ms is one hour, and the result wraps past midnight, so 23:30 gives "00:30".
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + 3600000));
    }

    /**
     * 获取当前时间，格式化成xx:xx
     * @return
     */
    public static String currentTimeToHm() {
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
    }
    /**
     * 获取当前时间，格式化成yyyy-MM-dd HH:mm:ss
     * @return String
     */
    public static String currentTimeToyMdHms() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * Returns today at 23:59:59.000 local time in epoch milliseconds.
     */
    public static long get24Time() {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 23);
        instance.set(Calendar.MINUTE, 59);
        instance.set(Calendar.SECOND, 59);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    /**
     * 获取CalendarDay 所在月第一天的日期字符串
     * @param calendarDay
     * @return
     */
    public static String getCalendarDayStr(CalendarDay calendarDay) {
        // One is added to the month value, and the month is not padded: year 2024 with month value
        // 2 gives "2024-3-01".
        return calendarDay.getYear() + "-" + (calendarDay.getMonth() + 1) + "-" + "01";
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getCurrentYMDStr() {
        Calendar instance = Calendar.getInstance();
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; MONTH counts from zero,
        // hence the +1, and no padding is added, for example "2024-3-5".
        return instance.get(1) + "-" + (instance.get(2) + 1) + "-" + instance.get(5);
    }

    /**
     * 获取日期字符串
     * @return
     */
    public static String getDayStr_YYMMDD(Day day){
        // Day's month is used as is and padded with zeros, so year 2024, month 3, day 5 gives
        // "2024-03-05".
        String targetDay = "";
        int year = day.getYear();
        targetDay += year;
        if (day.getMonth()>9){
            targetDay +="-"+day.getMonth();
        }else {
            targetDay +="-0"+day.getMonth();
        }
        if (day.getDay()>9){
            targetDay += "-"+day.getDay();
        }else {
            targetDay += "-0"+day.getDay();
        }
        return targetDay;
    }
    /**
     * 获取日期加01时01:01
     * @return
     */
    public static String getDayStr_YYMMDDHHMMSS(Day day){
        // Builds the same padded date and adds a fixed " 01:01:01", which gives the yyyy-MM-dd
        // HH:mm:ss text that getStringToDate parses.
        String targetDay = "";
        int year = day.getYear();
        targetDay += year;
        if (day.getMonth()>9){
            targetDay +="-"+day.getMonth();
        }else {
            targetDay +="-0"+day.getMonth();
        }
        if (day.getDay()>9){
            targetDay += "-"+day.getDay();
            targetDay += " 01:01:01";
        }else {
            targetDay += "-0"+day.getDay();
            targetDay += " 01:01:01";
        }

        return targetDay;
    }

    public static SecondsUtil getInstance() {
        if (instance == null) {
            instance = new SecondsUtil();
        }
        return instance;
    }

    /**
     * Expects dots between date parts, such as "2024.03.05 12:00:00"; unparseable text leaves date
     * at the time of the call, so the current time is returned.
     */
    public static long getString2Date(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Same as getString2Date but with dashes between the date parts; a failed parse also returns
     * the current time.
     */
    public static long getStringToDate(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 获取日期 并且拼接当前毫秒数
     *
     * @return
     */
    public static String getYMD() {
        // Builds a yyyyMMdd prefix from EventDateUtls.getNowDay(), then adds the current
        // milliseconds and ".jpeg", for example "20240305" + "1709600000000" + ".jpeg".
        String format = "";
        Day nowDay = EventDateUtls.getNowDay();
        if (nowDay.getMonth() < 10) {
            format = nowDay.getYear() + "0" + nowDay.getMonth();
        } else {
            format = "" + nowDay.getYear() + nowDay.getMonth();
        }
        if (nowDay.getDay() < 10) {
            format = format + "0" + nowDay.getDay();
        } else {
            format = format + nowDay.getDay();
        }
        format = format + System.currentTimeMillis() + ".jpeg";
        return format;
    }

    /**
     * 获取年月日 + 文件类型的后缀
     * @return
     */
    public static String getYMDVideo() {
        // Same naming as getYMD with an ".mp4" suffix, so two calls in the same millisecond give
        // the same name.
        String format = "";
        Day nowDay = EventDateUtls.getNowDay();
        if (nowDay.getMonth() < 10) {
            format = nowDay.getYear() + "0" + nowDay.getMonth();
        } else {
            format = "" + nowDay.getYear() + nowDay.getMonth();
        }
        if (nowDay.getDay() < 10) {
            format = format + "0" + nowDay.getDay();
        } else {
            format = format + nowDay.getDay();
        }
        format = format + System.currentTimeMillis() + ".mp4";
        return format;
    }


    /**
     * Reads the expiry in the dotted format of getString2Date and splits the remaining
     * milliseconds: 190,000,000 ms gives 2 days, 4 hours, 46 minutes, and a leftTime of 2,800,000.
     */
    public static CloudExpiringBean is3ExpirIng(String date) {
        long currentTimeMillis = getString2Date(date) - getCurrentTimeMillis();
        long days = currentTimeMillis / 86400000;
        long leftTime = currentTimeMillis % 86400000;
        long hours = leftTime / 3600000;
        leftTime = leftTime % 3600000;
        long mins = leftTime / 60000;
        CloudExpiringBean cloudExpiringBean = new CloudExpiringBean();
        // leftTime now holds only the part below one hour; a past expiry makes it negative, which
        // skips this branch and reports expiring with no time text.
        if (leftTime > 0) {
            // Zeros go in the first two arguments, so the year or month check below only matters
            // if Day fills those getters from the other values.
            Day day = new Day(0, 0, (int) days, (int) hours, (int) mins);
            if (day.getYear() != 0 || day.getMonth() != 0) {
                cloudExpiringBean.setExpiring(false);
                return cloudExpiringBean;
            } else if (day.getDay() <= 3) {
                cloudExpiringBean.setExpiring(true);
                cloudExpiringBean.setTimeStr(creatType2ExpiringStr(day));
                return cloudExpiringBean;
            } else {
                cloudExpiringBean.setExpiring(false);
                return cloudExpiringBean;
            }
        }
        cloudExpiringBean.setExpiring(true);
        return cloudExpiringBean;
    }

    /**
     * 90061 seconds gives 1 day, 1 hour, 1 minute, 1 second, shown as "1天，1小时，1分，1秒"; the day part
     * is left out when it is zero, but hours and minutes are always shown.
     */
    public static String secondToTime(long totalSeconds) {
        long day = totalSeconds / 86400;
        totalSeconds %= 86400;
        long hour = totalSeconds / 3600;
        totalSeconds %= 3600;
        long min = totalSeconds / 60;
        totalSeconds %= 60;
        long second = totalSeconds;
        StringBuilder sb = new StringBuilder();
        if (0 < day) {
            sb.append(day).append("天，");
        }
        sb.append(hour).append("小时，");
        sb.append(min).append("分，");
        sb.append(second).append("秒");
        return sb.toString();
    }

    public CalendarDay secondToCalendarDay(String totalSeconds) {
        if (TextUtils.isEmpty(totalSeconds)) {
            return null;
        }
        Calendar instance = Calendar.getInstance();
        // The text is read as epoch seconds and multiplied by 1000 for milliseconds; text that is
        // not numeric makes Long.parseLong throw NumberFormatException.
        instance.setTimeInMillis(Long.parseLong(totalSeconds) * 1000);
        return CalendarDay.from(instance.getTime());
    }
}
