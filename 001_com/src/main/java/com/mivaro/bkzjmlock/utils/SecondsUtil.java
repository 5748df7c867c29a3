/*
 * Static helpers that convert between time strings, epoch values and display text, and that judge
 * whether a cloud expiry time is close. The parsers swallow bad input. StringToTimestamp then
 * returns 0, and getStringToDate and getString2Date return the current time. is3ExpirIng builds on
 * getString2Date and getCurrentTimeMillis. It splits the time left into days, hours and minutes
 * and, when the expiry is close, formats it with creatType2ExpiringStr. Each formatter makes its
 * own SimpleDateFormat per call.
 */
package com.mivaro.bkzjmlock.utils;

import com.mivaro.bkzjmlock.cloud.bean.CloudExpiringBean;
import com.mivaro.biucamera.main.ui.lookEvent.bean.Day;
import com.mivaro.smarthome.utils.LogX;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * description 时间转换工具类
 */

public class SecondsUtil {
  /**
   * getInstance fills this lazily and without any lock.
   */
  private static SecondsUtil instance;

  /**
   * 把字符串转为10位时间戳
   */
  public static Integer StringToTimestamp(String time) {
    int times = 0;
    try {
      // Timestamp.valueOf accepts only "yyyy-[m]m-[d]d hh:mm:ss[.f...]"; any other form throws,
      // and that is caught below.
      Timestamp ts = Timestamp.valueOf(time);
      long t = ts.getTime();
      // Milliseconds are divided by 1000 before the cast to int, e.g. 1700000000123 ms becomes
      // 1700000000 seconds.
      times = (int) (t / 1000);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A zero result is logged as a failure, whether it came from the catch or from an input that
    // is exactly epoch zero.
    if(times==0){
      LogX.e("System", "String转10位时间戳失败");
    }
    return times;
  }

  /**
   * 时间比较大小
   *
   * @param nowDate 输入的当前时间 格式
   * @param dbDate 接口返回的控制截止时间,或者接口返回的控制开始时间 格式
   */
  public static boolean compareDate(String nowDate, String dbDate) { // 19:00   19:30    输入的当前时间
    // Both inputs must be "HH:mm"; a value with no ':' makes the index [1] below throw. The method
    // returns true only when dbDate is strictly later, e.g. "19:00" against "19:30" is true, and
    // equal times are false.
    String[] a = nowDate.split(":");
    String[] b = dbDate.split(":");

    Calendar now = Calendar.getInstance();//此处时间可变成输入的时间
    now.set(Calendar.HOUR_OF_DAY, Integer.parseInt(a[0]));
    now.set(Calendar.MINUTE, Integer.parseInt(a[1]));
    // Seconds and milliseconds are zeroed so that only hour and minute decide the comparison; both
    // calendars use today's date.
    now.set(Calendar.SECOND, 0);
    now.set(Calendar.MILLISECOND, 0);
    long start=  now.getTimeInMillis() ;

    Calendar end = Calendar.getInstance();
    end.set(Calendar.HOUR_OF_DAY, Integer.parseInt(b[0]));
    end.set(Calendar.MINUTE, Integer.parseInt(b[1]));
    end.set(Calendar.SECOND, 0);
    end.set(Calendar.MILLISECOND, 0);
    long endL= end.getTimeInMillis() ;
    if (endL>start){
      return true;
    }else {
      return false;
    }
  }

  /**
   *获取局部单例变量
   */

  public static SecondsUtil getInstance(){
    if (instance==null){
      instance=new SecondsUtil();
      return instance;
    }
   return instance;
  }

  /**
   * 获取当前时间戳
   */
  public static long getCurrentTimeMillis() {

    return System.currentTimeMillis();
  }

  /**
   * 小时
   */
  private static final long HOUR = 60 * 60 * 1000;

  /**
   * 当前时间加1个小时 返回时间格式hh:mm
   */
  public static String currentTimeAddOneHourToHm() {
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    // Only the clock part is kept, so 23:30 gives "00:30" and the day rollover is lost.
    Date date = new Date(System.currentTimeMillis() + HOUR);
    return format.format(date);
  }

  /**
   * 获取当前时间 返回时间格式hh:mm
   */
  public static String currentTimeToHm() {
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    Date date = new Date(System.currentTimeMillis());
    return format.format(date);
  }

  /**
   * 获取当前时间 返回时间格式YYYY-MM-DD HH:MM:SS
   */
  public static String currentTimeToyMdHms() {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = new Date(System.currentTimeMillis());
    return format.format(date);
  }

  public static String getDayStr_YYMMDD(Day day) {
    String date_str;
    date_str = String.valueOf(day.getYear());
    // Month and day are padded to two digits (3 becomes "-03", 12 stays "-12"); the year is not
    // padded.
    if (day.getMonth() > 9) {
      date_str += "-" + day.getMonth();
    } else {
      date_str += "-0" + day.getMonth();
    }
    if (day.getDay() > 9) {
      date_str += "-" + day.getDay();
    } else {
      date_str += "-0" + day.getDay();
    }
    return date_str;
  }

  static public String getDayStr_YYMMDDHHMMSS(Day day) {
    String date_str;
    date_str = String.valueOf(day.getYear());
    if (day.getMonth() > 9) {
      date_str += "-" + day.getMonth();
    } else {
      date_str += "-0" + day.getMonth();
    }
    if (day.getDay() > 9) {
      // The time of day is always the fixed " 01:01:01", whatever the Day holds.
      date_str += "-" + day.getDay() + " 01:01:01";
    } else {
      date_str += "-0" + day.getDay() + " 01:01:01";
    }
    return date_str;
  }

  static public String getCurrentYMDStr() {
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    // Calendar.MONTH counts from zero, hence the +1. Nothing is padded here, so the third month's
    // fifth day gives "-3-5", unlike getDayStr_YYMMDD.
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DATE);
    return year + "-" + month + "-" + day;
  }

  static public long getStringToDate(String time) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // The date starts as now, so an unparseable string returns the current time rather than
    // failing.
    Date date = new Date();
    try {
      date = sdf.parse(time);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date.getTime();
  }

  /**
   * 秒数转成时间
   *
   * @param time
   */
  public static String secondToTime(long time) {
    long temp = time;
    // For example, 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second: "1天，1小时，1分，1秒".
    long day = temp / 86400;//先计算天数
    temp = temp % 86400;
    long hour = temp / 3600;//算出天后剩余的秒数再计算小时数
    temp = temp % 3600;
    long minute = temp / 60;//算出小时后再计算分钟数
    temp = temp % 60;
    long second = temp;//剩于的就是秒，不需要计算
    String timeStr = "";
    // The day part appears only when it is non-zero, while hours and minutes always appear, e.g.
    // 59 gives "0小时，0分，59秒".
    if (0 < day) {//天数不为0则添加天数
      timeStr += (day + "天，");
    }
    timeStr += (hour + "小时，");
    timeStr += (minute + "分，");
    timeStr += (second + "秒");
    return timeStr;
  }

  public static long get24Time() {
    Calendar calendar = Calendar.getInstance();
    // The result is today at 23:59:59.000 in local time, in milliseconds.
    calendar.set(Calendar.HOUR_OF_DAY, 23);
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.SECOND, 59);
    calendar.set(Calendar.MILLISECOND, 0);
    return  calendar.getTimeInMillis();
  }

  public static long getString2Date(String time) {
    // This expects dotted dates ("yyyy.MM.dd"), unlike the dashed format of getStringToDate, and
    // it also returns now on failure.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    Date date = new Date();
    try {
      date = sdf.parse(time);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date.getTime();
  }

  public static CloudExpiringBean is3ExpirIng(String expire_time) {
    //时间差 = 到期时间（时间戳） - 当前时间（时间戳）
    long timeMillis = getString2Date(expire_time) - getCurrentTimeMillis();

    // Integer division splits the time left; 2 days 5 h 10 min ahead gives day 2, hour 5, min 10.
    long day = timeMillis / (24 * 60 * 60 * 1000);
    long dayRemainder = timeMillis % (24 * 60 * 60 * 1000);
    long hour = dayRemainder / (60 * 60 * 1000);
    //扣除整小时后剩余的毫秒数
    long hourRemainder = dayRemainder % (60 * 60 * 1000);
    long min = hourRemainder / (60 * 1000);
    CloudExpiringBean mBean = new CloudExpiringBean();
    // A zero or negative remainder after whole hours, which includes every past expiry, is marked
    // expiring with no time text set.
    if (hourRemainder > 0) {
      Day mDay = new Day(0, 0, Integer.parseInt("" + day),
          Integer.parseInt("" + hour),
          Integer.parseInt("" + min));
      if (mDay.getYear() == 0 && mDay.getMonth() == 0) {
        //判断剩余天数是否不超过3天
        if (mDay.getDay() <= 3) {
          mBean.setExpiring(true);
          // Any partial day is rounded up, so 2 days 5 hours reads "3天".
          mBean.setTimeStr(creatType2ExpiringStr(mDay));
        } else {
          mBean.setExpiring(false);
        }
      } else {
        mBean.setExpiring(false);
      }
    } else {
      mBean.setExpiring(true);
    }
    return mBean;
  }

  /**
   * Shows only the largest non-zero unit: days, else hours, else minutes.
   */
  private static String creatType1ExpiringStr(Day mDay) {
    String expiringStr = "";
    if (mDay.getDay() == 0) {
      if (mDay.getHour() == 0) {
        expiringStr = mDay.getMinute() + "分钟";
      } else {
        expiringStr = mDay.getHour() + "小时";
      }
    } else {
      expiringStr = mDay.getDay() + "天";
    }
    return expiringStr;
  }

  private static String creatType2ExpiringStr(Day mDay) {
    // Whole days are shown as they are; any leftover hour or minute adds one, so 0 days 30 minutes
    // gives "1天".
    if (mDay.getHour() == 0&&mDay.getMinute() == 0) {
        return mDay.getDay()+"天";
    } else {
      return (mDay.getDay() + 1 )+  "天";
    }
  }
}
