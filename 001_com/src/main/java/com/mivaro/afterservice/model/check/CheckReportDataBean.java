/*
 * Carries one report for an item keyed by mcId, with its name and alias, time and power figures
 * held as text, and a list of CheckReportReason entries. The getters and setters only store and
 * return references, with no parsing, defaults or validation.
 */
package com.mivaro.afterservice.model.check;

import java.io.Serializable;
import java.util.List;

public class CheckReportDataBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String mcId;
	
	private String mcName;
	
	private String mcAlias;
	
	/**
	 * Kept apart from onlineTime: the two are set independently and nothing here keeps them
	 * consistent.
	 */
	private String onlineTimeString;
	
	private String onlineTime;
	
	/**
	 * Kept apart from workingTime in the same way; each has its own setter.
	 */
	private String workingTimeString;
	
	private String workingTime;
	
	/**
	 * Held as a string, so any arithmetic on it needs parsing by the caller.
	 */
	private String powerConsumption;
	
	/**
	 * Null until set; the setter stores the caller's list itself, so changes to that list show
	 * through here.
	 */
	private List<CheckReportReason> faultInfoList;

	public String getMcId() {
		return mcId;
	}

	public void setMcId(String mcId) {
		this.mcId = mcId;
	}

	public String getMcName() {
		return mcName;
	}

	public void setMcName(String mcName) {
		this.mcName = mcName;
	}

	public String getMcAlias() {
		return mcAlias;
	}

	public void setMcAlias(String mcAlias) {
		this.mcAlias = mcAlias;
	}

	public String getOnlineTimeString() {
		return onlineTimeString;
	}

	public void setOnlineTimeString(String onlineTimeString) {
		this.onlineTimeString = onlineTimeString;
	}

	

	public String getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public String getWorkingTimeString() {
		return workingTimeString;
	}

	public void setWorkingTimeString(String workingTimeString) {
		this.workingTimeString = workingTimeString;
	}

	

	public String getWorkingTime() {
		return workingTime;
	}

	public void setWorkingTime(String workingTime) {
		this.workingTime = workingTime;
	}

	public String getPowerConsumption() {
		return powerConsumption;
	}

	public void setPowerConsumption(String powerConsumption) {
		this.powerConsumption = powerConsumption;
	}

	public List<CheckReportReason> getFaultInfoList() {
		return faultInfoList;
	}

	public void setFaultInfoList(List<CheckReportReason> faultInfoList) {
		this.faultInfoList = faultInfoList;
	}
	
	
}
