/*
 * Answers calendar questions for a month grid: Gregorian leap years, the number of days in a month
 * numbered 1 to 12, and the weekday of a month's first day.
 */
package com.mivaro.bluetooth.senssunfatscale2.view.calender.utils;

import java.util.Calendar;

/**
 * 文件包含特殊日历功能的类 
 */
public class SpecialCalendar {

	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 具体某一天是星期几

	/** 
	 * 判断是否为闰年 
	 */
	public boolean isLeapYear(int year) {
		// 检验年份
		if (((year % 100 == 0) && (year % 400 == 0)) || ((year % 100 != 0) && (year % 4 == 0))) {
			return true;
		} else {
			return false;
		}
	}

	/** 
	 * 根据参数判断该月的天数 
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		// 判断对应的天数
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				daysOfMonth = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				daysOfMonth = 30;
				break;
			case 2:
				if (isLeapyear == true)
					daysOfMonth = 29;
				else
					daysOfMonth = 28;
				break;
		}
		// A month outside 1 to 12 matches no case, so the field's previous value is returned,
		// which is 0 on a fresh instance.
		return daysOfMonth;
	}

	/** 
	 * 返回当前月份的1号位于星期几 0代表星期天，1代表星期一， 2代表星期二，3代表星期三 4代表星期四，5代表星期五，6代表星期六 
	 */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, hence month - 1; DAY_OF_WEEK runs from 1 (Sunday) to 7, so
		// the result runs from 0 to 6.
		cal.set(year, month - 1, 1);
		// 若定义周日为第一天，则要减1
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return dayOfWeek;
	}
}
