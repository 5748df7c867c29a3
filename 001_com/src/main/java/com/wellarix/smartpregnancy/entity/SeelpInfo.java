/*
 * Serializable sleep record for one date: float minute durations behind getters and setters, plus
 * public fields for day, start and stop times, a status string and int duration totals. The only
 * constructor sets all thirteen values, so the initializers on the int fields are always
 * overwritten.
 */
package com.wellarix.smartpregnancy.entity;

import java.io.Serializable;

public class SeelpInfo implements Serializable {
	
	/**
	 * Fixed serial version; changing it stops previously serialized records from loading.
	 */
	private static final long serialVersionUID = 5L;
	private String date;//时间
	private float deepSleep;//深睡眠，单位/分钟
	private float shallowSleep;//浅睡眠，单位/分钟
	private float clearHead;//清醒时长，单位/分钟
	private float defaultValue ;//默认值
	public String dayString ;	//一个月中的天数  5
	public String startSleepTime ;//睡眠的开始时间 00:00
	public String stopSleepTime ; // 睡眠的结束时间 05:30
	public String sleepStatus;  // 睡眠状态(0:入睡点;1:深睡;2:浅睡;3:醒来)
	public int totalTime  = 0;  //总睡眠时长
    public int deepTime = 0;   //深睡时长
    public int shallowTime = 0; //浅睡时长
    public int wakeTime = 0;  //醒来时长 
    
	/**
	 * Arguments are copied straight into fields with no checks, so totalTime is not reconciled
	 * with deepTime, shallowTime and wakeTime, and the float minutes stay independent of the int
	 * times.
	 */
	public SeelpInfo(String date, float deepSleep, float shallowSleep,
			float clearHead, float defaultValue, String dayString,
			String startSleepTime, String stopSleepTime, String sleepStatus,
			int totalTime, int deepTime, int shallowTime, int wakeTime) {
		super();
		this.date = date;
		this.deepSleep = deepSleep;
		this.shallowSleep = shallowSleep;
		this.clearHead = clearHead;
		this.defaultValue = defaultValue;
		this.dayString = dayString;
		this.startSleepTime = startSleepTime;
		this.stopSleepTime = stopSleepTime;
		this.sleepStatus = sleepStatus;
		this.totalTime = totalTime;
		this.deepTime = deepTime;
		this.shallowTime = shallowTime;
		this.wakeTime = wakeTime;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public float getDeepSleep() {
		return deepSleep;
	}
	public void setDeepSleep(float deepSleep) {
		this.deepSleep = deepSleep;
	}
	public float getShallowSleep() {
		return shallowSleep;
	}
	public void setShallowSleep(float shallowSleep) {
		this.shallowSleep = shallowSleep;
	}
	public float getClearHead() {
		return clearHead;
	}
	public void setClearHead(float clearHead) {
		this.clearHead = clearHead;
	}
	public float getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(float defaultValue) {
		this.defaultValue = defaultValue;
	}
		
}
