/*
 * Pairs a fault type code with its description text, both strings, set and read through plain
 * accessors with no validation or defaults.
 */
package com.mivaro.afterservice.model.order;

import java.io.Serializable;

/**
 * 报修原因获取
 * 
 *
 */
public class AsRepairReasonBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String faultTypeCode;
	
	private String faultTypeDesc;

	public String getFaultTypeCode() {
		return faultTypeCode;
	}

	public void setFaultTypeCode(String faultTypeCode) {
		this.faultTypeCode = faultTypeCode;
	}

	public String getFaultTypeDesc() {
		return faultTypeDesc;
	}

	public void setFaultTypeDesc(String faultTypeDesc) {
		this.faultTypeDesc = faultTypeDesc;
	}
	
	
}
