/*
 * One day's input to the basal temperature analysis: a date key, that day's temperature, and a
 * pregnancy flag that defaults to false.
 */
package com.wellarix.smartpregnancy.engine.bbt;

/**
 * 用来进行基础体温计算的某一天的对象
 * 
 */
public class Temprature4BBT {

	/**是否怀孕*/
	public boolean isPregnancy = false;
	
	/**采集的日期（作为本对象的唯一标示）yyyyMMdd*/
	public String date;
	
	/**现有数据中用来求基础体温的基础体温值*/
	public float bbt;

	/**
	 * Leaves date null and bbt at 0.
	 */
	public Temprature4BBT() {
		super();
	}

	public Temprature4BBT(String date, float bbt) {
		super();
		this.date = date;
		this.bbt = bbt;
	}
}
