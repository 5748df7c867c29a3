package com.wellarix.smartpregnancy.entity.db;

/**
 * 存储到表中的测量温度结构
 */
public class MTempreature {
	/**
	 * 测量日期
	 */
	public String date;
	
	/**
	 * 测量体温
	 */
	public float temperature1;
	
	/**
	 * 睡眠状态下的翻身次数
	 */
	public int moveTimes;
	
	/**
	 * 睡眠状态 (上床，深度睡眠，醒来)
	 */
	public int sleepState;
}
