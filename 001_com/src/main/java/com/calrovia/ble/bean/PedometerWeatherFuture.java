/*
 * Plain holder for one future weather entry, with its state, two temperature values and an aqi
 * figure, and no checks or conversions.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerWeatherState;

/**
 * 未来天气
 */
public class PedometerWeatherFuture {

	/**
	 * 未来天气
	 */
	public PedometerWeatherState weatherState;
	/**
	 * 温度1
	 */
	public int temperature1;
	/**
	 * 温度2
	 */
	public int temperature2;

	public int aqi;

	@Override
	public String toString() {
		return "WeatherFuture [weatherState=" + weatherState + ", temperature1=" + temperature1 + ", temperature2=" + temperature2 + ", aqi=" + aqi + "]";
	}

}
