/*
 * Static helpers that convert between epoch milliseconds and text in several fixed patterns, test
 * the current time against a day, a clock range or a gap, and build short display labels for
 * message times. Each formatter and Time or Calendar object is created inside the call that uses
 * it, so the methods share no mutable state. The current time always comes from
 * System.currentTimeMillis, directly or through getStepMessageTime. Parse failures are turned into
 * 0, or into the current time in getMsgTimeToLiveTime, instead of being thrown. All calendar
 * comparisons use the default time zone.
 */
package com.mivaro.shlinepush.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DataUtils {
	// 毫秒 一天
	public static final long DEFAULT_ONE_DAY_STEP = 24 * 60 * 60 * 1000;
	public static final String MSG_DATEFORMAT_FORMAT = "yyyy-MM-dd HH:mm:ss SSS";
	public static final String MSG_DATEFORMAT_SHOWP_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Used by both getMsgExpiredDate and getMsgTimeToLiveTime, which differ only in what they
	 * return when parsing fails.
	 */
	public static final String MSG_DATEFORMAT_EXPIRED_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZ";//2015-07-17T17:40:43+08:00
	public static final int MSG_TIME_SEPARATE = 2;
	public static final String MSG_DATEFORMAT_NEW_CONNTACT = "MM月dd日";
	private static final String TAG = "DataUtils";
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1, so it maps to index 0.
	 */
	private static final String[] WEEK = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}; // 周日是第一天

	public static long getDateMillis() {
		return System.currentTimeMillis();
	}

	public static String getDate() {
		return getDate(getDateMillis());
	}

	public static String getDate(long mills) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(mills);
		return formatter.format(date);
	}

	/**
	 * Returns epoch milliseconds, or 0 when the text does not match format, so a parse failure
	 * cannot be told apart from the epoch itself.
	 */
	public static long getDate(String date, String format) {
		try {
			SimpleDateFormat s = new SimpleDateFormat(format);
			return s.parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String formatDate(long time, String format) {
		// A time of 0 is treated as unset and gives an empty string instead of the epoch formatted
		// as a date.
		if (time == 0) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(time);
	}

	/**
	 * 按 MSG_DATEFORMAT_FORMAT 格式化时间
	 */
	public static String getMessageBodyDate(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat(MSG_DATEFORMAT_FORMAT);
		return formatter.format(new Date(time));
	}

	public static String getMessageHeaderDate(long time) {
		// Uses the same millisecond pattern as getMessageBodyDate, so header and body stamps have
		// the same form.
		SimpleDateFormat formatter = new SimpleDateFormat(MSG_DATEFORMAT_FORMAT);
		Date date = new Date(time);
		return formatter.format(date);
	}

	/**
	 * 将String 解析成long
	 * @param time
	 * @return
	 */
	public static long parseTimeToLong(String time) {
		if (TextUtils.isEmpty(time)) {
			return 0L;
		}
		long retTime = 0L;
		try {
			// Expects a plain decimal count: "1500" gives 1500, while "abc" or a value outside the
			// long range is logged and gives 0.
			retTime = Long.parseLong(time);
		} catch (Exception e) {
			LogX.e(TAG, "fun#parseTimeToLong " + e.toString());
		}
		return retTime;
	}

	/**
	 * 将String 解析成时间MSG_DATEFORMAT_FORMAT ，结果long
	 * @param time
	 * @return
	 */
	public static long getMessageTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return 0;
		}
		long result = 0L;
		// The text must include the space and the three-digit milliseconds of
		// MSG_DATEFORMAT_FORMAT; any other form gives 0 through getDate.
		result = DataUtils.getDate(time, MSG_DATEFORMAT_FORMAT);
		return result;
	}

	/**
	 * 将String 解析成时间MSG_DATEFORMAT_EXPIRED_FORMAT ，结果long
	 * @param timeStr
	 * @return
	 */
	public static long getMsgExpiredDate(String timeStr) {
		if (TextUtils.isEmpty(timeStr)) {
			return 0;
		}
		long result = 0L;
		SimpleDateFormat s = new SimpleDateFormat(MSG_DATEFORMAT_EXPIRED_FORMAT);
		try {
			result = s.parse(timeStr).getTime();
		} catch (ParseException e) {
			return 0;
		}
		return result;
	}

	public static long getMsgTimeToLiveTime(String timeStr) {
		if (TextUtils.isEmpty(timeStr)) {
			return 0;
		}
		long result = 0L;
		SimpleDateFormat s = new SimpleDateFormat(MSG_DATEFORMAT_EXPIRED_FORMAT);
		try {
			result = s.parse(timeStr).getTime();
		} catch (Exception e) {
			// Unlike getMsgExpiredDate, a bad string here means now rather than 0, and every
			// exception is caught, not only ParseException.
			result = System.currentTimeMillis();
		}
		return result;
	}

	/**
	 * 当前时间。
	 * @return
	 */
	public static long getStepMessageTime() {
		long result = 0L;
		result = System.currentTimeMillis();
		return result;
	}


	/**
	 * 判断是否是今天
	 * @param timeStep
	 * @return
	 */
	public static boolean isToday(long timeStep) {

		boolean result = false;
		try {
			// Both instants are split into fields and only year, month and day are compared, so
			// 00:00 and 23:59 of the same date both count as today.
			Time time = new Time();
			time.set(timeStep);

			int year = time.year;
			int month = time.month;
			int monthDay = time.monthDay;

			time.set(getStepMessageTime());

			if (year == time.year && month == time.month &&
					monthDay == time.monthDay) {
				result = true;
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 判断在当前区间。
	 * @param starHour
	 * @param startMinute
	 * @param endHour
	 * @param endMinute
	 * @return
	 */
	public static boolean isCurrentInTimeScope(int starHour, int startMinute,
											   int endHour, int endMinute) {
		boolean result = false;

		try {

			// Both values are the current time: compare is the instant being tested, while
			// currentTime only supplies today's date to the two bounds.
			long currentTime = System.currentTimeMillis();
			long compareTime = getStepMessageTime();

			Time compare = new Time();
			compare.set(compareTime);

			Time startTime = new Time();
			startTime.set(currentTime);
			// Only hour and minute are replaced, so each bound keeps today's date and the current
			// second, which makes both the start minute and the end minute fully count.
			startTime.hour = starHour;
			startTime.minute = startMinute;
			Time endTime = new Time();
			endTime.set(currentTime);

			endTime.hour = endHour;
			endTime.minute = endMinute;

			// Both bounds are inclusive. The start must not be later than the end: for 22:00 to
			// 06:00, every time is either before the start or after the end, so the result is
			// false.
			if (compare.before(startTime) || compare.after(endTime)) {
				result = false;
			} else {
				result = true;
			}

			LogX.i(TAG, "result=" + result);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 判断拟设置的时间是否在半小时内
	 * @param timeStep
	 * @return
	 */
	public static boolean isInHalfHour(long timeStep) {

		boolean result = false;
		// 30min
		long time = 30 * 60 * 1000;
		// True when timeStep is at most 30 minutes (1,800,000 ms) in the past or lies in the
		// future. For example, now minus 10 minutes gives true and now minus 40 minutes gives
		// false.
		result = DataUtils.getStepMessageTime() <= timeStep + time;
		return result;
	}


	/**
	 * 判断拟设置的时间是否在一天内
	 * @param timeStep
	 * @return
	 */
	public static boolean isInOneDay(long timeStep) {

		// 0 is the unset value and always gives false.
		if (timeStep == 0) return false;

		try {

			long compareTime = getStepMessageTime();

			Time compare = new Time();
			compare.set(compareTime);

			Time startTime = new Time();
			// The window runs from 00:00 to 23:59 of timeStep's own date and keeps timeStep's
			// seconds, so the result is true only while now falls on that calendar day.
			startTime.set(timeStep);
			startTime.hour = 0;
			startTime.minute = 0;
			Time endTime = new Time();
			endTime.set(timeStep);

			endTime.hour = 23;
			endTime.minute = 59;

			boolean result = false;
			if (compare.before(startTime) || compare.after(endTime)) {
				result = false;
			} else {
				result = true;
			}

			LogX.i(TAG, "result=" + result);
			return result;
		} catch (Exception e) {
		}

		return false;
	}

	public static int getHour(long timeStep){
		int hour = -1;
		try {
			// HH is zero-padded from 00 to 23, so the first two characters are the hour; -1 comes
			// back only if formatting or parsing throws.
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			String dateString = format.format(timeStep);
			hour = Integer.parseInt(dateString.substring(0,2));
		} catch (Exception e) {
		}
		return hour;
	}

	/**
	 * 显示的时间规则同 getMsgShowDate(long, boolean)，不带时分。
	 */
	public static String getMsgShowDate(long time) {
		return getMsgShowDate(time, false);
	}

	/**
	 * 显示的时间规则为：
	 * 1）在今天，显示时间（HH:mm）
	 * 2）在昨天，显示“昨天”，showHead 时为“昨天 HH:mm”
	 * 3）在前天，显示星期，showHead 时附加 HH:mm
	 * 4）否则显示日期，如“2012-10-13”，showHead 时为“yyyy-MM-dd HH:mm”
	 */
	public static String getMsgShowDate(long time, boolean showHead) {
		// 0 means no time and gives an empty string.
		if (time == 0) return "";

		SimpleDateFormat fmtDay = new SimpleDateFormat("HH:mm");
		SimpleDateFormat FMT_DATE_YMDHM = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		Calendar calendarNow = Calendar.getInstance();

		// Day offsets are compared only within the same year. A time on the last day of the
		// previous year, seen on the first day of this one, therefore takes the full-date branch
		// rather than showing yesterday.
		calendarNow.setTimeInMillis(getStepMessageTime());

		Calendar calendarThen = Calendar.getInstance();
		calendarThen.setTimeInMillis(time);

		if (calendarThen.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)) { // 同一年
			if (calendarThen.get(Calendar.DAY_OF_YEAR) == calendarNow.get(Calendar.DAY_OF_YEAR)) { // 同一天
				return fmtDay.format(new Date(time));
			} else if (calendarThen.get(Calendar.DAY_OF_YEAR) + 1 == calendarNow
					.get(Calendar.DAY_OF_YEAR)) { // 昨天
				if (showHead) {
					return "昨天 " + fmtDay.format(new Date(time));
				} else {
					return "昨天";
				}
			} else if (calendarThen.get(Calendar.DAY_OF_YEAR) + 2 == calendarNow
					.get(Calendar.DAY_OF_YEAR)) { // 前天，显示星期
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday (4) is
				// shown as WEEK[3].
				int w = calendarThen.get(Calendar.DAY_OF_WEEK);
				if (w < 1 || w > 7) { // 容错处理
					return "";
				} else {
					if (showHead) {
						return WEEK[w - 1] + " " + fmtDay.format(new Date(time));
					} else {
						return WEEK[w - 1];
					}
				}

			} else {
				if (showHead) {
					return FMT_DATE_YMDHM.format(new Date(time));
				} else {
					SimpleDateFormat FMT_DATE_YMD = new SimpleDateFormat("yyyy-MM-dd");
					return FMT_DATE_YMD.format(new Date(time));
				}
			}
		} else {
			if (showHead) {
				return FMT_DATE_YMDHM.format(new Date(time));
			} else {
				SimpleDateFormat FMT_DATE_YMD = new SimpleDateFormat("yyyy-MM-dd");
				return FMT_DATE_YMD.format(new Date(time));
			}
		}
	}


	/**
	 * 间隔2分钟(120000毫秒)及以上才显示一次
	 *
	 * @return 是否显示
	 */
	public static boolean msgTimeIsShow(long currentTime, long lastTime) {
		// 120000 ms is two minutes: a gap of 119999 gives false and a gap of 120000 gives true. A
		// lastTime of 0 means there is no earlier message.
		if (0 == lastTime)
			return false;
		else if ((currentTime - lastTime) >= 120000)
			return true;
		else
			return false;
	}

	/**
	 * True when the gap is 30,000 ms or more. lastTime 0 always gives false.
	 */
	public static boolean msgTimeIsFailure(long currentTime, long lastTime) {
		// A negative gap, where lastTime is later than currentTime, also gives false.
		if (0 == lastTime)
			return false;
		else if ((currentTime - lastTime) >= 30000)
			return true;
		else
			return false;
	}


}
