/*
 * Serializable data holder for one health indicator: an int level and value, problem and tip text,
 * a list of float range bounds, and a named standard with its value and unit as text, all read and
 * written through plain getters and setters with no checks.
 */
package com.mivaro.bluetooth.senssunfatscale2.bean;

import java.io.Serializable;
import java.util.List;

public class Health implements Serializable {
	/**
	 * Fixed serial version, so serialized instances stay compatible while the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int leavel;
	private String problem;
	/**
	 * setRanges stores the caller's list reference and getRanges returns that same reference, so a
	 * change made through either side is seen by both.
	 */
	private List<Float> ranges;
	private String standardName;
	private String standardValue;
	private String standardValueUnit;
	private String tip;
	private int value;

	public int getLeavel() {
		return leavel;
	}

	public String getProblem() {
		return problem;
	}

	public List<Float> getRanges() {
		return ranges;
	}

	public String getStandardName() {
		return standardName;
	}

	public String getStandardValue() {
		return standardValue;
	}

	public String getStandardValueUnit() {
		return standardValueUnit;
	}

	public String getTip() {
		return tip;
	}

	public int getValue() {
		return value;
	}

	public void setLeavel(int leavel) {
		this.leavel = leavel;
	}

	public void setProblem(String problem) {
		this.problem = problem;
	}

	public void setRanges(List<Float> ranges) {
		this.ranges = ranges;
	}

	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}

	public void setStandardValue(String standardValue) {
		this.standardValue = standardValue;
	}

	public void setStandardValueUnit(String standardValueUnit) {
		this.standardValueUnit = standardValueUnit;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
