/*
 * Serializable holder for one scale reading: integer body metrics, a reading number, a history
 * flag and a weighing date. Every int field starts at -1, which marks a value not yet received,
 * and empty() restores exactly those defaults so one instance can be reused between readings. The
 * copy constructor takes each value through the getters.
 */
package com.mivaro.bluetooth.omiyafatscale.sdk;

import java.io.Serializable;
import java.util.Date;

public class BodyMeasure implements Serializable {

	/**
	 * Fixed, so serialized instances stay readable for as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Same values as the field initializers; weighingDate becomes null.
	 */
	public void empty() {
		WeightKg = -1;
		Fat = -1;
		visceralFat = -1;
		Water = -1;
		Muscle = -1;
		BMR = -1;
		Bone = -1;
		Number = -1;
		historyData = false;
		weighingDate = null;
	}

	private int WeightKg = -1;
	private int Fat = -1;
	private int visceralFat = -1;
	private int Water = -1;
	private int Muscle = -1;
	private int BMR = -1;
	private int Bone = -1;
	private int Number = -1;
	private boolean historyData = false;
	
	private Date weighingDate;

	public BodyMeasure() {
		super();
	}
	
	/**
	 * Primitives are copied by value, but weighingDate is the same Date object as in the source,
	 * so changing that Date through one instance shows in the other. A null source throws
	 * NullPointerException.
	 */
	public BodyMeasure(BodyMeasure bodyMeasureSrc) {
		this.WeightKg = bodyMeasureSrc.getWeightKg();
		this.Fat = bodyMeasureSrc.getFat();
		this.visceralFat = bodyMeasureSrc.getVisceralFat();
		this.Water = bodyMeasureSrc.getWater();
		this.Muscle = bodyMeasureSrc.getMuscle();
		this.BMR = bodyMeasureSrc.getBMR();
		this.Bone = bodyMeasureSrc.getBone();
		this.Number = bodyMeasureSrc.getNumber();
		this.historyData = bodyMeasureSrc.isHistoryData();
		this.weighingDate = bodyMeasureSrc.getWeighingDate();
		
	}

	public int getBMR() {
		return BMR;
	}
	public int getBone() {
		return Bone;
	}
	public int getFat() {
		return Fat;
	}

	public int getMuscle() {
		return Muscle;
	}
	public int getNumber() {
		return Number;
	}
	public int getVisceralFat() {
		return visceralFat;
	}
	public int getWater() {
		return Water;
	}
	public Date getWeighingDate() {
		return weighingDate;
	}
	public int getWeightKg() {
		return WeightKg;
	}
	public boolean isHistoryData() {
		return historyData;
	}
	public void setBMR(int bMR) {
		BMR = bMR;
	}
	public void setBone(int bone) {
		Bone = bone;
	}
	public void setFat(int fat) {
		Fat = fat;
	}
	public void setHistoryData(boolean historyData) {
		this.historyData = historyData;
	}
	public void setMuscle(int muscle) {
		Muscle = muscle;
	}
	public void setNumber(int number) {
		Number = number;
	}
	public void setVisceralFat(int visceralFat) {
		this.visceralFat = visceralFat;
	}
	public void setWater(int water) {
		Water = water;
	}
	public void setWeighingDate(Date weighingDate) {
		this.weighingDate = weighingDate;
	}
	public void setWeightKg(int weightKg) {
		WeightKg = weightKg;
	}
	@Override
	public String toString() {
		// weighingDate is not included in this text.
		String toString ="Number="+Number+";"+"historyData="+historyData+";WeightKg="+WeightKg+";Fat="+Fat
						+";visceralFat="+visceralFat+";Water="+Water +";Muscle="+Muscle
						+";BMR="+BMR
						+";Bone="+Bone
						+";";
		
		return toString;
	}

}
