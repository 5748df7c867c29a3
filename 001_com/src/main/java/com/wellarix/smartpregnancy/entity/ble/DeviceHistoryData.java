/*
 * Mutable bean for one device history record: a date-time string, two text readings T1 and T2, a
 * move count and an int sleep state. Nothing is set at construction, so strings start null and
 * ints 0.
 */
package com.wellarix.smartpregnancy.entity.ble;

public class DeviceHistoryData {
	private String dateTime;
	private String T1;
	private String T2;
	private int moveTimes;
	private int sleepState;

	public int getSleepState() {
		return sleepState;
	}

	public void setSleepState(int sleepState) {
		this.sleepState = sleepState;
	}

	public int getMoveTimes() {
		return moveTimes;
	}

	public void setMoveTimes(int moveTimes) {
		this.moveTimes = moveTimes;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getT1() {
		return T1;
	}

	public void setT1(String t1) {
		T1 = t1;
	}

	public String getT2() {
		return T2;
	}

	public void setT2(String t2) {
		T2 = t2;
	}

}
