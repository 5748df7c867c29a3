/*
 * Collects optional settings for a device: weight and height ranges, user count, age limit, step
 * and sleep goals and an alarm time. Each group carries a has flag that tells whether it was set,
 * and the value setters raise the matching flag. The setHas setters for the range and the alarm
 * parts let a caller clear or force a flag without touching the value.
 */
package com.calrovia.ble.bean;

public class WeightInitForA6
{
	/**
	 * 体重范围
	 */
	public int minWeight;
	public int maxWeight;
	/**
	 * 身高范围
	 */
	public int minHeight;
	public int maxHeight;
	/**
	 * 用户个数
	 */
	public int deviceCount;
	/**
	 * 用户年龄
	 */
	public int maxAge;
	/**
	 * Kept apart from stepGoal, each with its own flag, so setting one leaves the other and its
	 * flag unchanged.
	 */
	public int goalSteps;
	public int stepGoal;
	public int sleepGoal;
	public int alarmHour;
	public int alarmMinute;
	public boolean hasGoalSteps;
	public boolean hasRange = false;
	public boolean hasAlarmHour = false;
	public boolean hasAlarmMinute = false;
	public boolean hasStepGoal;
	public boolean hasSleepGoal;

	public int getMinWeight()
	{
		return minWeight;
	}

	public int getMaxWeight()
	{
		return maxWeight;
	}

	public int getMinHeight()
	{
		return minHeight;
	}

	public int getMaxHeight()
	{
		return maxHeight;
	}

	public int getGoalSteps()
	{
		return goalSteps;
	}

	public int getMaxAge()
	{
		return maxAge;
	}

	public int getStepGoal()
	{
		return stepGoal;
	}

	public int getSleepGoal()
	{
		return sleepGoal;
	}

	public int getAlarmHour()
	{
		return alarmHour;
	}

	public int getAlarmMinute()
	{
		return alarmMinute;
	}

	public int getDeviceCount()
	{
		return deviceCount;
	}

	public boolean getHasGoalSteps()
	{
		return hasGoalSteps;
	}

	public boolean getHasRange()
	{
		return hasRange;
	}

	public boolean getHasAlarmHour()
	{
		return hasAlarmHour;
	}

	public boolean getHasAlarmMinute()
	{
		return hasAlarmMinute;
	}

	public boolean getHasStepGoal()
	{
		return hasStepGoal;
	}

	public boolean getHasSleepGoal()
	{
		return hasSleepGoal;
	}

	public void setGoalSteps(int goalSteps)
	{
		this.hasGoalSteps = true;
		this.goalSteps = goalSteps;
	}

	public void setHasRange(boolean hasRange)
	{
		this.hasRange = hasRange;
	}

	public void setHasAlarmHour(boolean hasAlarmHour)
	{
		this.hasAlarmHour = hasAlarmHour;
	}

	public void setHasAlarmMinute(boolean hasAlarmMinute)
	{
		this.hasAlarmMinute = hasAlarmMinute;
	}

	public void setStepGoal(int stepGoal)
	{
		this.hasStepGoal = true;
		this.stepGoal = stepGoal;
	}

	public void setSleepGoal(int sleepGoal)
	{
		this.hasSleepGoal = true;
		this.sleepGoal = sleepGoal;
	}

	/**
	 * 统计范围规格，指体重的范围，身高范围
	 */
	public void setRange(int count, int maxHeight, int minWeight, int maxWeight, int minHeight, int maxAge)
	{

		// Parameters arrive as count, maxHeight, minWeight, maxWeight, minHeight, maxAge, which
		// differs from the field layout, so callers must pass arguments in this exact sequence.
		// The call then marks the range as present.
		this.deviceCount = count;
		this.maxHeight = maxHeight;
		this.minWeight = minWeight;
		this.maxWeight = maxWeight;
		this.minHeight = minHeight;
		this.maxAge = maxAge;

		this.hasRange = true;
	}

	public void setAlarmHour(int alarmHour)
	{
		// Hour and minute are flagged separately, so setting only the hour leaves hasAlarmMinute
		// false.
		this.alarmHour = alarmHour;
		this.hasAlarmHour = true;
	}

	public void setAlarmMinute(int alarmMinute)
	{
		this.alarmMinute = alarmMinute;
		this.hasAlarmMinute = true;
	}

}
