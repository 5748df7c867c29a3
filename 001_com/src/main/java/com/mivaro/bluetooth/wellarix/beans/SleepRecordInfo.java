/*
 * Holds one day's sleep summary as strings plus a list of SleepInfo details. The sleep adapter
 * reads time as yyyyMMdd, start and end as yyyyMMddHHmm, and durations as whole minutes.
 */
package com.mivaro.bluetooth.wellarix.beans;

import com.wellarix.smartpregnancy.entity.SleepInfo;

import java.util.List;

public class SleepRecordInfo {
	/** 睡眠日期 */
	public String time;
	/** 睡眠总时间 */
	public String total_time;
	/** 睡眠质量 */
	public String sleep_quality;
	/** 开始时间 */
	public String start_time;
	/** 结束时间 */
	public String end_time;
	/** 深度睡眠时间 */
	public String deep_time;
	/** 浅睡时间 */
	public String shallow_time;
	/** 清醒时间 */
	public String awake_time;
	/** 睡眠详细信息 */
	public List<SleepInfo> sleep_info;
}
