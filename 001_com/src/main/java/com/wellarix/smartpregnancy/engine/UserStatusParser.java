/*
 * Works out the user's cycle phase for a given day from cycle length, period length and the start
 * of the last recorded period. A parser takes these values either from constructor arguments or
 * from user preferences, falling back to a 28-day cycle, a 7-day period and today. Each parser is
 * fixed to one analysis day. getTodayStatus projects the recorded period forward to the cycle
 * containing that day and classifies the day as period, safe or fertile. The static range and
 * month helpers build a fresh parser for each day and collect one result per day.
 */
package com.wellarix.smartpregnancy.engine;

import android.content.Context;

import com.wellarix.smartpregnancy.engine.bbt.BBTAnalyseInfo;
import com.wellarix.smartpregnancy.entity.DateBean;
import com.wellarix.smartpregnancy.entity.MenstruationDay;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.Logger;
import com.wellarix.smartpregnancy.utils.MyDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 类名称：用户状态分析器（只负责解析用户的生理周期和生理期，与个人习惯无关）
 */
public class UserStatusParser {
	public static final String TAG = "UserStatusParser";
	public static final int MENSTRUATION_START_DAY = 0;
	public static final int MENSTRUATION_STOP_DAY = 1;
	public static final int OVULATION_START_DAY = 2;
	public static final int EASY_PREGNANCY = 6;
	public static final int SAFE = 8;
	public static final int MENSTRUATION_START_STOP = 4;

	private int userMenstruationRangeInfo;// 周期天数
	private Date lastMenstruationDayInfo;// 上一次月经日
	private int userMenstruationDayInfo;// 经期天数
	private Date currentDay;// 当前时间日期

	// 使用用户SP中的数据进行初始化 的构造函数
	public UserStatusParser(Context mContext) {

		// The analysis day is today as given by MyDateUtils.getCurrentDateDay.
		init(mContext, MyDateUtils.getCurrentDateDay());
	}

	/*
	 * 使用用户SP中的数据进行初始化，然后模拟一个第n天的时间进行分析 的构造函数
	 */
	public UserStatusParser(Context mContext, Date date) {
		init(mContext, date);
	}

	// 使用用户自定义数据进行初始化 的构造函数
	public UserStatusParser(int MenstruationRangeInfo,
			Date lastMenstruationDayInfo, int MenstruationDayInfo,
			Date currentDay) {
		initBy(MenstruationRangeInfo, lastMenstruationDayInfo,
				MenstruationDayInfo, currentDay);
	}
	public UserStatusParser(int MenstruationRangeInfo,
			Date lastMenstruationDayInfo, int MenstruationDayInfo) {
		initBy(MenstruationRangeInfo, lastMenstruationDayInfo,
				MenstruationDayInfo, MyDateUtils.getCurrentDateDay());
	}

	/**
	 * Stored lengths are strings with a "天" suffix, so "30天" becomes 30; Integer.valueOf throws
	 * NumberFormatException if anything else remains after stripping.
	 */
	private void init(Context mContext, Date date) {
		MenstruationDay mMenstruationDay = SP_UserBaseInfo
				.getUserMenstruationRangeInfo(mContext);
		DateBean mDateBean = SP_UserBaseInfo
				.getLastMenstruationDayInfo(mContext);
		MenstruationDay mMenstruationDay2 = SP_UserBaseInfo
				.getUserMenstruationDayInfo(mContext);

		userMenstruationRangeInfo = mMenstruationDay == null ? 28
				: Integer
						.valueOf(mMenstruationDay.value.replace("天", ""));

		if (mDateBean == null) {
			lastMenstruationDayInfo = MyDateUtils.getCurrentDateDay();
		} else {

			int y = mDateBean.years;
			// The stored month is zero-based, so 1 is added; month and day are zero-padded, e.g.
			// month index 2 and day 5 give y + "03" + "05" for getString2Date.
			int m = mDateBean.monthOfYears + 1;
			int d = mDateBean.dayOfMonths;
			String ms = "";
			String ds = "";
			if (m <= 9)
				ms = "0" + m;
			else
				ms = "" + m;
			if (d <= 9)
				ds = "0" + d;
			else
				ds = "" + d;
			// 拼成日期，然后转化
			lastMenstruationDayInfo = MyDateUtils
					.getString2Date(y + ms + ds);
		}

		userMenstruationDayInfo = mMenstruationDay2 == null ? 7
				: Integer
						.valueOf(mMenstruationDay2.value.replace("天", ""));
		currentDay = date == null ? MyDateUtils.getCurrentDateDay() : date;
	}

	private Date getLastMenstruationDay() {
		return lastMenstruationDayInfo;
	}

	private int getMenstruationRange() {
		return userMenstruationRangeInfo;
	}

	private int getMenstruationDay() {
		return userMenstruationDayInfo;
	}

	private Date getCurrentDay() {
		return currentDay;
	}

	private void initBy(int MenstruationRangeInfo,
			Date lastMenstruationDayInfo, int MenstruationDayInfo,
			Date currentDay) {
		this.userMenstruationRangeInfo = MenstruationRangeInfo;
		this.lastMenstruationDayInfo = lastMenstruationDayInfo;
		this.userMenstruationDayInfo = MenstruationDayInfo;
		this.currentDay = currentDay;
	}

	// 下面是分析用户状态的方法
	// 必须在调用此方法之前创建UserStatusParser的实例，不然取不到任何数据。
	/**
	 * 获取今天的用户状态，只负责阶段解析，辅助记录
	 */
	public BBTAnalyseInfo getTodayStatus() {
		// All bounds derive from the next period N: ovulation is N − 14, the early fertile window
		// starts 5 days before ovulation, and the late safe phase starts 4 days after it. The
		// current period runs from the projected start P for the period length. Example: a 28-day
		// cycle, a 7-day period and today 10 days after the recorded start give N day 28, P day 0,
		// period end day 6, fertile start day 9, ovulation day 14 and safe start day 18. Today
		// therefore falls in the early fertile window.
		BBTAnalyseInfo mBBTAnalyseInfo = new BBTAnalyseInfo();
		Date currentDay = this.getCurrentDay();

		// 日期
		mBBTAnalyseInfo.date = MyDateUtils.getDate2String(currentDay);

		// 基本信息
		int ValuePara2 = getMenstruationDay();
		Date NextMenstruationDate = getNextMenstruation();
		mBBTAnalyseInfo.nextMenstruation = NextMenstruationDate;
		Date StartOvulationDate = MyDateUtils.getDateOfLater(
				NextMenstruationDate, -14);
		// Unlike the StartOvulationDate used for the bounds here, getNextOvulation moves to the
		// following cycle once the day is on or after N − 14.
		mBBTAnalyseInfo.nextOvulation = getNextOvulation();
		Date StartEasyPregnancyDate = MyDateUtils.getDateOfLater(
				StartOvulationDate, -5);
		Date StartSaveDate = MyDateUtils.getDateOfLater(StartOvulationDate, 4);
		Date ValuePara4 = getRealLastMenstruation();
		Date StopMenstruationDate = MyDateUtils.getDateOfLater(ValuePara4,
				ValuePara2 - 1);

		// ====对当前数据逐个分析并赋值

		// 情况1：月经期首日
		if (currentDay.equals(ValuePara4)) {
			mBBTAnalyseInfo.period = 1;
			mBBTAnalyseInfo.period_area = 101;
			mBBTAnalyseInfo.period_day = 1;
			mBBTAnalyseInfo.info = "月经期第一天";
			mBBTAnalyseInfo.totalDay = ValuePara2;
		}
		// 情况2：月经结束日
		else if (currentDay.equals(StopMenstruationDate)) {
			mBBTAnalyseInfo.period = 1;
			mBBTAnalyseInfo.period_area = 101;
			mBBTAnalyseInfo.period_day = ValuePara2;
			mBBTAnalyseInfo.info = "月经结束日，月经第" + ValuePara2 + "天";
			mBBTAnalyseInfo.totalDay = ValuePara2;
		}
		// 情况3：排卵日，的首日，按首日算。
		else if (currentDay.equals(StartOvulationDate)) {
			mBBTAnalyseInfo.period = 3;
			mBBTAnalyseInfo.period_area = 302;
			mBBTAnalyseInfo.period_day = 1;
			mBBTAnalyseInfo.info = "排卵日";
			mBBTAnalyseInfo.totalDay = 1;

		}
		// 情况4：前易孕期首日
		else if (currentDay.equals(StartEasyPregnancyDate)) {
			mBBTAnalyseInfo.period = 3;
			mBBTAnalyseInfo.period_area = 301;
			mBBTAnalyseInfo.period_day = 1;
			mBBTAnalyseInfo.info = "前易孕期第一天";
			mBBTAnalyseInfo.totalDay = 5;

		}
		// 情况5：排卵日后第4天
		else if (currentDay.equals(StartSaveDate)) {
			mBBTAnalyseInfo.period = 3;
			mBBTAnalyseInfo.period_area = 303;
			mBBTAnalyseInfo.period_day = 4;
			mBBTAnalyseInfo.info = "后排卵日第4天";
			mBBTAnalyseInfo.totalDay = 4;

		}
		// 情况6：处于月经期
		else if (currentDay.after(ValuePara4)
				&& currentDay.before(StopMenstruationDate)) {
			mBBTAnalyseInfo.period = 1;
			mBBTAnalyseInfo.period_area = 101;
			mBBTAnalyseInfo.period_day = getGapDay(ValuePara4, currentDay);
			mBBTAnalyseInfo.info = "月经期第" + mBBTAnalyseInfo.period_day + "天";
			mBBTAnalyseInfo.totalDay = ValuePara2;
		}
		// 情况7：处于前安全期
		else if (currentDay.after(StopMenstruationDate)
				&& currentDay.before(StartEasyPregnancyDate)) {
			mBBTAnalyseInfo.period = 2;
			mBBTAnalyseInfo.period_area = 201;
			mBBTAnalyseInfo.period_day = MyDateUtils.getDaysBetween(
					StopMenstruationDate, currentDay);
			mBBTAnalyseInfo.info = "前安全期第" + mBBTAnalyseInfo.period_day
					+ "天";
			mBBTAnalyseInfo.totalDay = MyDateUtils.getDaysBetween(
					StopMenstruationDate, StartEasyPregnancyDate) - 1;
		}
		// 情况8：处于前易孕期
		else if (currentDay.after(StartEasyPregnancyDate)
				&& currentDay.before(StartOvulationDate)) {
			mBBTAnalyseInfo.period = 3;
			mBBTAnalyseInfo.period_area = 301;
			mBBTAnalyseInfo.period_day = getGapDay(StartEasyPregnancyDate,
					currentDay);
			mBBTAnalyseInfo.info = "前易孕期第" + mBBTAnalyseInfo.period_day;
			mBBTAnalyseInfo.totalDay = MyDateUtils.getDaysBetween(
					StartEasyPregnancyDate, StartOvulationDate);
		}
		// 情况9：处于后易孕期
		else if (currentDay.after(StartOvulationDate)
				&& currentDay.before(StartSaveDate)) {
			mBBTAnalyseInfo.period = 3;
			mBBTAnalyseInfo.period_area = 303;
			mBBTAnalyseInfo.period_day = MyDateUtils.getDaysBetween(
					StartOvulationDate, currentDay);
			mBBTAnalyseInfo.info = "后易孕期第" + mBBTAnalyseInfo.period_day;
			mBBTAnalyseInfo.totalDay = MyDateUtils.getDaysBetween(
					StartOvulationDate, StartSaveDate);
		}
		// 情况10：处于后安全期
		else {
			mBBTAnalyseInfo.period = 2;
			mBBTAnalyseInfo.period_area = 202;
			mBBTAnalyseInfo.period_day = MyDateUtils.getDaysBetween(
					StartSaveDate, currentDay);
			mBBTAnalyseInfo.info = "后安全期第：" + mBBTAnalyseInfo.period_day + "天";
			mBBTAnalyseInfo.totalDay = MyDateUtils.getDaysBetween(StartSaveDate,
					NextMenstruationDate) - 1;
		}

		return mBBTAnalyseInfo;
	}

	/**
	 * 获取指定时间段内的用户状态
	 * 
	 * @param start
	 *            开始时间
	 * @param stop
	 *            结束时间
	 */
	public static List<BBTAnalyseInfo> getStatusByDateRange(Context mContext,
			Date start, Date stop) {
		// The list holds start, then start + 1 through start + days, then stop, each from its own
		// parser built for that day. On an exception the entries added so far are returned, or
		// null if the failure comes before the list is created.
		List<BBTAnalyseInfo> mList = null;

		try {
			int days = MyDateUtils.getDaysBetween(start, stop) - 1;
			mList = new ArrayList<BBTAnalyseInfo>();
			UserStatusParser mUserStatusParser = new UserStatusParser(mContext,
					start);
			BBTAnalyseInfo mBBTAnalyseInfo = mUserStatusParser.getTodayStatus();
			mList.add(mBBTAnalyseInfo);
			for (int i = 1; i <= days; i++) {
				Date tempDay = MyDateUtils.getDateOfLater(start, i);
				UserStatusParser mUserStatusParser2 = new UserStatusParser(
						mContext, tempDay);
				BBTAnalyseInfo mBBTAnalyseInfo2 = mUserStatusParser2
						.getTodayStatus();
				mList.add(mBBTAnalyseInfo2);
			}
			mUserStatusParser = new UserStatusParser(mContext, stop);
			mBBTAnalyseInfo = mUserStatusParser.getTodayStatus();
			mList.add(mBBTAnalyseInfo);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mList;
	}


	@SuppressWarnings("static-access")
	public static List<BBTAnalyseInfo> getStatusByMonth(Context mContext,
			String YearMonth) {

		List<BBTAnalyseInfo> mList = null;
		// A null value, or one not six characters long (read as a four-digit year and a two-digit
		// month), returns null.
		if (YearMonth == null || YearMonth == ""
				|| (YearMonth.length() != 6)) {
			return null;
		} else {
			try {
				String yearText = YearMonth.substring(0, 4);
				String monthText = YearMonth.substring(4, 6);
				int y = Integer.parseInt(yearText);
				int m = Integer.parseInt(monthText);
				Calendar cal = Calendar.getInstance();
				// The day is set to 1 before the year and month so that a current day such as 31
				// cannot roll a shorter target month into the next one when the calendar
				// recomputes. getActualMaximum then gives the month's length, e.g. 28 or 29 for
				// month "02".
				cal.set(cal.DAY_OF_MONTH, 1);
				cal.set(cal.YEAR, y);
				cal.set(cal.MONTH, m - 1);
				int days = cal.getActualMaximum(cal.DAY_OF_MONTH);
				Logger.i(TAG, "当前年月：" + YearMonth + "该月的天数为：" + days);
				mList = new ArrayList<BBTAnalyseInfo>();
				for(int i = 1;i<=days;i++){
					String dds = "";
					if(i<10){
						dds = "0"+i;
					}else{
						dds = ""+i;
					}
					
					// Each day is built as year + month + two-digit day, e.g. "05" for the fifth;
					// an exception ends the loop and the days added so far are returned.
					Date date = MyDateUtils.getString2Date(yearText+monthText+dds);
					UserStatusParser mUserStatusParser = new UserStatusParser(
							mContext, date);
					mList.add(mUserStatusParser.getTodayStatus());
				}
			} catch (Exception e) {
			}
		}
		return mList;
	}

	/**
	 * Adds one to getDaysBetween, giving an inclusive day number within a phase that starts at d1.
	 */
	private int getGapDay(Date d1, Date d2) {

		return MyDateUtils.getDaysBetween(d1, d2) + 1;

	}

	/**
	 * Steps forward in whole cycles from the recorded start. With a 28-day cycle and 60 days
	 * elapsed, temp is 60 / 28 + 1 = 3, so the result is 84 days after the start. Under 28 days
	 * elapsed it is one cycle after the start, and exactly 28 gives 56. The result is one cycle
	 * after getRealLastMenstruation's.
	 */
	private Date getNextMenstruation() {
		Date date = getLastMenstruationDay();
		int MenstruationRange = getMenstruationRange();
		int days = MyDateUtils.getDaysBetween(date, getCurrentDay());
		if (days < MenstruationRange) {
			return MyDateUtils.getDateOfLater(date, MenstruationRange);
		}
		int temp = days / MenstruationRange + 1;
		return MyDateUtils.getDateOfLater(date, MenstruationRange * temp);
	}

	/**
	 * With N at day 28 of a 28-day cycle, ovulation is day 14; before that day it is returned,
	 * while on day 20 the result is 28 + 28 − 14 = day 42.
	 */
	private Date getNextOvulation() {
		Date StartOvulationDate = MyDateUtils.getDateOfLater(
				getNextMenstruation(), -14);
		if (getCurrentDay().before(StartOvulationDate)) {
			return StartOvulationDate;
		}
		return MyDateUtils.getDateOfLater(MyDateUtils.getDateOfLater(
				getNextMenstruation(), getMenstruationRange()), -14);
	}

	/**
	 * Rounds the elapsed days down to whole cycles: 60 days with a 28-day range gives 2 cycles, so
	 * the current period began 56 days after the recorded start. Under one cycle it is the
	 * recorded start itself.
	 */
	private Date getRealLastMenstruation() {
		Date date = getLastMenstruationDay();
		int MenstruationRange = getMenstruationRange();
		int days = MyDateUtils.getDaysBetween(date, getCurrentDay());
		if (days < MenstruationRange)
			return date;
		int i = days / MenstruationRange;
		return MyDateUtils.getDateOfLater(date, MenstruationRange * i);
	}

}
