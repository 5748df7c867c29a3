/*
 * Formats and compares dates for the app: the current time as epoch milliseconds or as formatted
 * strings, the seconds since the last stored history sync, the day difference between two
 * yyyy-MM-dd strings, and the delay until the next daily hour:minute. Each method builds its own
 * SimpleDateFormat, so no formatter instance is shared between calls.
 */
package com.wellarix.smartpregnancy.utils;

import android.annotation.SuppressLint;
import android.net.ParseException;

import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.sp.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat") public class DateUtil {

	public static long nowDate2Second() {
		long second = 0;	
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date nowDate = new Date();
			// The pattern is parsed in GMT, so the epoch string gives a start of 0 and the result
			// equals the current epoch time in milliseconds.
			Date startDate = simpleDateFormat.parse("19700101000000");
			second = nowDate.getTime() - startDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return second;
	}
	public static String second2Date(long second) {
		// The argument is taken as epoch milliseconds and rendered in the device's default zone.
		Date date = new Date(second);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return simpleDateFormat.format(date);
	}
	public static String nowDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		Date dateDate = calendar.getTime();
		return formatter.format(dateDate);
	}
	public static String nowDate1() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM", Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		Date dateDate = calendar.getTime();
		return formatter.format(dateDate);
	}
	public static String nowDate2() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		Date dateDate = calendar.getTime();
		return formatter.format(dateDate);
	}
	public static int secondsSyncedDataTillNow() {
		long lastSyncedDataTime = SPUtils.getLastHistoryDataTime(SmartPregnancyApplication.context);
		System.out.println("[记录时间]=" + DateUtil.second2Date(lastSyncedDataTime) + ", [当前时间]=" + DateUtil.nowDate2());
		// Both values are epoch milliseconds; dividing by 1000 gives whole seconds, and intValue
		// keeps only the low 32 bits.
		long seconds =  (DateUtil.nowDate2Second() - lastSyncedDataTime) / 1000;
		return Long.valueOf(seconds).intValue();
	}
	public static int stringDateCompare(String string1, String string2) {
		Date day1 = null;
		Date day2 = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Parsing in UTC keeps every day exactly 24 hours long, so daylight-saving shifts cannot
		// shave an hour off the difference.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			day1 = simpleDateFormat.parse(string1);
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			day2 = simpleDateFormat.parse(string2);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long between = day2.getTime() - day1.getTime();
		// Returns string2 minus string1 in whole days: a second date two days later yields 2, and
		// an earlier one yields a negative count.
		int days = (int) (between / (1000 * 60 * 60 * 24));
		return days;
	}
	public static long computeTimerInterval(int hour, int minute) {
		long interval = 0;
		Calendar cal = Calendar.getInstance();
		// Moves to tomorrow when today's target has passed or falls in the current minute; e.g. at
		// 14:30, hour 9 means tomorrow and hour 15 means today.
		if(cal.get(Calendar.HOUR_OF_DAY) > hour ) {
			cal.add(Calendar.DATE, 1);
		} else if(cal.get(Calendar.HOUR_OF_DAY) == hour) {
			if(cal.get(Calendar.MINUTE) >= minute) {
				cal.add(Calendar.DATE, 1);
			}
		}
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		// Seconds are zeroed so the target lands on the minute; the returned value is the
		// milliseconds from now until that moment.
		cal.set(Calendar.SECOND, 0);
		Date goalDate = cal.getTime();
		Date nowDate = Calendar.getInstance().getTime();
		long timeInter = goalDate.getTime() - nowDate.getTime();
		//print
		String targetTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(cal.getTime());
		String currentTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());
		int intervalInSeconds = Long.valueOf(timeInter / 1000).intValue();
		System.out.println("目标时间：" + targetTime + "当前时间：" + currentTime + "间隔:" + intervalInSeconds + "s");
		interval = timeInter;
		return interval;
	}
}
