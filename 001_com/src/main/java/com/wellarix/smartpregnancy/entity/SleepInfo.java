package com.wellarix.smartpregnancy.entity;

import java.io.Serializable;

/**
 * One stretch of a night's sleep as SleepParser cuts it and the server sends it back: its start
 * and end time, its type (0 light sleep, 1 deep sleep) and its length in samples.
 */
public class SleepInfo implements Serializable {
	/** 开始时间 */
	public String s;
	/** 结束时间 */
	public String e;
	/** 睡眠类型 */
	public int t;
	/** 时长 */
	public int l;
}
