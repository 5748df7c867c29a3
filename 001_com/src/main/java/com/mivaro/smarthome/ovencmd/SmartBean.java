/*
 * Holds three SmartModeBean slots, custom1 to custom3, plus an int flag that starts at 0. The
 * slots stay null until they are set, and every member is a plain getter or setter.
 */
package com.mivaro.smarthome.ovencmd;

public class SmartBean {
	private SmartModeBean custom1;
	private SmartModeBean custom2;
	private SmartModeBean custom3;
	private int flag = 0;
	public SmartModeBean getCustom1() {
		return custom1;
	}
	public SmartModeBean getCustom2() {
		return custom2;
	}
	public SmartModeBean getCustom3() {
		return custom3;
	}
	public int getFlag() {
		return flag;
	}
	public void setCustom1(SmartModeBean custom1) {
		this.custom1 = custom1;
	}
	public void setCustom2(SmartModeBean custom2) {
		this.custom2 = custom2;
	}
	public void setCustom3(SmartModeBean custom3) {
		this.custom3 = custom3;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
}
