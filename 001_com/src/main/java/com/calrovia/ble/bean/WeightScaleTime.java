/*
 * Holds a date, time, weekday and timezone as plain ints, plus three flags saying whether the
 * unit, date and time are set. No setters exist here, so callers assign the public fields
 * directly, and the flags stay false until they do.
 */
package com.calrovia.ble.bean;

/**
 * 
 * 体重时间
 *
 */
public class WeightScaleTime  extends BaseDeviceProperty
{
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int weekday;
	public int timezone;
	public boolean isUnitSet = false;
	public boolean isDateSet = false;
	public boolean isTimeSet = false;

	public int getYear()
	{
		return year;
	}

	public int getMonth()
	{
		return month;
	}

	public int getDay()
	{
		return day;
	}

	public int getHour()
	{
		return hour;
	}

	public int getMinute()
	{
		return minute;
	}

	public int getSecond()
	{
		return second;
	}

	public int getWeekday()
	{
		return weekday;
	}

	public int getTimezone()
	{
		return timezone;
	}

	public boolean isTimeSet()
	{
		return isTimeSet;
	}

	public boolean isDateSet()
	{
		return isDateSet;
	}

	public boolean isUnitSet()
	{
		return isUnitSet;
	}

}
