/*
 * Serializable record of one day's point on a temperature chart: the temperature, whether it was
 * recorded, its draw color, a normal flag, a screen y position and date strings. Most state goes
 * through getters and setters, but isDivide, firstY and day are public fields that callers set
 * directly.
 */
package com.wellarix.smartpregnancy.entity;

import android.graphics.Color;

import java.io.Serializable;

public class BBTData implements Serializable {
    /**
     * Fixed serial version; changing it stops previously serialized instances from loading.
     */
    private static final long serialVersionUID = 6L;
	private float bbt;
	//是否存在,即已经记录
	private boolean isExist;
	/**
	 * Stays white until setColor is called.
	 */
	private int color = Color.WHITE;
	//体温是否正常
	private boolean isNormal = true;
	//每月1号前面的“黑色”部分
	public boolean isDivide = false;
	//体温值在屏幕的y轴的位置：顶部=0 底下是屏幕高度，体温高在上，低在下
	public float firstY;
	public String day;
	
    private float formerBBT;

	public float getFormerBBT() {
		return formerBBT;
	}

	public void setFormerBBT(float formerBBT) {
		this.formerBBT = formerBBT;
	}
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getStateDay() {
		return stateDay;
	}
	public void setStateDay(String stateDay) {
		this.stateDay = stateDay;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	private String date;
	private String stateDay;
	
	
	
	public float getBbt() {
		return bbt;
	}
	public void setBbt(float bbt) {
		this.bbt = bbt;
	}
	public boolean isExist() {
		return isExist;
	}
	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}
	public boolean isNormal() {
		return isNormal;
	}
	public void setNormal(boolean isNormal) {
		this.isNormal = isNormal;
	}
	
}
