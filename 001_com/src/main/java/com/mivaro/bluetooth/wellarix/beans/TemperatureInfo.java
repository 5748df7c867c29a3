/*
 * Unlike TemperatureBean, the reading stays a string, which the adapter parses with Float.valueOf.
 */
package com.mivaro.bluetooth.wellarix.beans;

public class TemperatureInfo {
	/** 时间 */
	public String time;
	/** 体温 */
	public String temperature;
	/** 体温类型(-1：缺省数据) */
	public int type = -1;
}
