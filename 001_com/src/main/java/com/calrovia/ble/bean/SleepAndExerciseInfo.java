/*
 * Plain holder for one sleep or exercise period: start and end times in milliseconds, a type code,
 * a level and examount, with toString as its only behaviour.
 */
package com.calrovia.ble.bean;

@Deprecated
public class SleepAndExerciseInfo {

	/**
	 * 开始时间
	 */
	public long startTimeMillis;
	/**
	 * 结束时间
	 */
	public long endTimeMillis;
	/**
	 * 类型，运动或睡眠
	 */
	public int type;
	/**
	 * 运动量或者睡眠舒适度
	 */
	public int level;

	public double examount;

	@Override
	public String toString() {
		return "SleepAndExerciseInfo [startTimeMillis=" + startTimeMillis + ", endTimeMillis=" + endTimeMillis + ", type=" + type + ", level=" + level + ", examount=" + examount + "]";
	}

}
