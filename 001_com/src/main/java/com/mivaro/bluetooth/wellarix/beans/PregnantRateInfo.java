package com.mivaro.bluetooth.wellarix.beans;

/**
 * Every field is a string, including pregnant_rate. Nothing is parsed here.
 */
public class PregnantRateInfo {
	/** 时间 */
	public String time;
	/** 排卵日期 */
	public String ovulation_date;
	/** 怀孕概率 */
	public String pregnant_rate;
	/** 症状标题 */
	public String symptom_title;
	/** 症状URL */
	public String symptom_url;
	/** 周期名称 */
	public String cycle_name;
}
