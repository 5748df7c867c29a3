/*
 * Mutable record of one reading: a time string, two temperature values and an integer sleep value.
 */
package com.wellarix.smartpregnancy.engine.bbt;

public class Temprature {

	public String time;
	public float t1;
	public float t2;
	public int sleep;

	public Temprature(String time, float t1, float t2, int sleep) {
		super();
		this.time = time;
		this.t1 = t1;
		this.t2 = t2;
		this.sleep = sleep;
	}

	/**
	 * Leaves every field at its default, so time stays null.
	 */
	public Temprature() {
		super();
	}
}
