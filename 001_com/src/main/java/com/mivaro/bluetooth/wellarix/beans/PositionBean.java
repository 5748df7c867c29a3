/*
 * Holds one float x/y point plus a color; the constructor leaves pointColor at its default of 0.
 */
package com.mivaro.bluetooth.wellarix.beans;

/**
 * 坐标
 */
public class PositionBean {
	public float xPosition;
	public float yPosition;
	public int pointColor;// 点的颜色

	public PositionBean(float xPosition, float yPosition) {
		this.xPosition = xPosition;
		this.yPosition = yPosition;
	}
}
