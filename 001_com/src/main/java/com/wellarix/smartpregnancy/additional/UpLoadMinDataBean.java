/*
 * Holds one minute's temperature, move count and time string.
 */
package com.wellarix.smartpregnancy.additional;

public class UpLoadMinDataBean {
	public float temperature;
	public int move;
	public String time;
}
