/*
 * Holds one family member's display name, picture resource id and an integer selection flag;
 * FamilyGridAdapter reads the name and picture to fill each grid cell.
 */
package com.mivaro.kuda.thermometer.bean;

public class FamilyBabyBean {

	private String babyName;
	private int babyResourceId;
	private int babySelect;

	public String getBabyName() {
		return babyName;
	}

	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}

	public int getBabyResourceId() {
		return babyResourceId;
	}

	public void setBabyResourceId(int babyResourceId) {
		this.babyResourceId = babyResourceId;
	}

	public int getBabySelect() {
		return babySelect;
	}

	public void setBabySelect(int babySelect) {
		this.babySelect = babySelect;
	}

}
