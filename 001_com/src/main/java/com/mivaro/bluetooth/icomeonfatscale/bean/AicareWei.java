/*
 * Mutable holder for one reading: a time string, weight, temperature, an adc value and an integer
 * id, filled either by the five-argument constructor or by setters after the empty one.
 */
package com.mivaro.bluetooth.icomeonfatscale.bean;

public class AicareWei {
	/**
	 * 时间
	 */
	private String time;
	/**
	 * 重量
	 */
	private double wei;
	/**
	 * 温度
	 */
	private double temp;
	/**
	 * adc and id have no range check and default to 0.0 and 0 until set.
	 */
	private double adc;
	private int id;

	public AicareWei() {

	}

	public double getAdc() {
		return adc;
	}

	public int getId() {
		return id;
	}

	public double getTemp() {
		return temp;
	}

	public String getTime() {
		return time;
	}

	public double getWei() {
		return wei;
	}

	public void setAdc(double adc) {
		this.adc = adc;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTemp(double temp) {
		this.temp = temp;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setWei(double wei) {
		this.wei = wei;
	}

	@Override
	public String toString() {
		return "AicareWei [time=" + time + ", wei=" + wei + ", temp=" + temp + ", adc=" + adc + ", id=" + id + "]";
	}

	public AicareWei(String time, double wei, double temp, double adc, int id) {
		this.time = time;
		this.wei = wei;
		this.temp = temp;
		this.adc = adc;
		this.id = id;
	}

}
