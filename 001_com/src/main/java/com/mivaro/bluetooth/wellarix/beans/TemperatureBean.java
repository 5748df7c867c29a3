/*
 * Pairs a time string with a temperature reading held as a float.
 */
package com.mivaro.bluetooth.wellarix.beans;

/**
 * 体温
 */
public class TemperatureBean {
	public String time;
	public float temperature;
}
