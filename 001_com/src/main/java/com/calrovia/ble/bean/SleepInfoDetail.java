/*
 * Plain deprecated holder for a sleep summary: the sleep and wake times as text, the deep, light
 * and awake durations, and an average level.
 */
package com.calrovia.ble.bean;

@Deprecated
public class SleepInfoDetail {
	/**
	 * 入睡的时间
	 **/
	public String startSleepTime = "";
	/**
	 * 唤醒的时间
	 **/
	public String wakeUpTime = "";
	/**
	 * 深睡时长
	 **/
	public int deepSleep;
	/**
	 * 浅睡时长
	 **/
	public int somnolence;
	/**
	 * 清醒时长
	 **/
	public int timeWakeUp;
	/**
	 * 平均睡眠等级
	 **/
	public int avgLevel;

	@Override
	public String toString() {
		return "SleepInfoDetail [startSleepTime=" + startSleepTime + ", wakeUpTime=" + wakeUpTime + ", deepSleep=" + deepSleep + ", somnolence=" + somnolence + ", timeWakeUp=" + timeWakeUp + ", avgLevel=" + avgLevel + "]";
	}
}
