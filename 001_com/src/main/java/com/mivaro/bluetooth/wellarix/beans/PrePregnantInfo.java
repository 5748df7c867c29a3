/*
 * Holds a last menses date, a cycle length and a period length, all as strings, with plain getters
 * and setters. Being Serializable, the whole object can be written and read back by Java
 * serialization.
 */
package com.mivaro.bluetooth.wellarix.beans;

import java.io.Serializable;

public class PrePregnantInfo implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private   String lastMensesDateString;
	private   String cycleDay;
	private   String periodDay;
	
	
	public PrePregnantInfo(String lastMensesDateString, String cycleDay, String periodDay) {
		super();
		this.lastMensesDateString = lastMensesDateString;
		this.cycleDay = cycleDay;
		this.periodDay = periodDay;
	}
	public String getLastMensesDateString() {
		return lastMensesDateString;
	}
	public void setLastMensesDateString(String lastMensesDateString) {
		this.lastMensesDateString = lastMensesDateString;
	}
	public String getCycleDay() {
		return cycleDay;
	}
	public void setCycleDay(String cycleDay) {
		this.cycleDay = cycleDay;
	}
	public String getPeriodDay() {
		return periodDay;
	}
	public void setPeriodDay(String periodDay) {
		this.periodDay = periodDay;
	}
	
	

}
