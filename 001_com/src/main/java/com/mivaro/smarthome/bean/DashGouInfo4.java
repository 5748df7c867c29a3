/*
 * Serializable holder of four strings: billDate, drillDate, addAmt and detailLink. They are read
 * and written through plain accessors with no parsing or checks.
 */
package com.mivaro.smarthome.bean;

import java.io.Serializable;

public class DashGouInfo4 implements Serializable{
	/**
	 * The fixed serialVersionUID keeps serialized forms readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String billDate;
	private String drillDate;
	private String addAmt;
	private String detailLink;

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public String getDrillDate() {
		return drillDate;
	}

	public void setDrillDate(String drillDate) {
		this.drillDate = drillDate;
	}

	public String getAddAmt() {
		return addAmt;
	}

	public void setAddAmt(String addAmt) {
		this.addAmt = addAmt;
	}

	public String getDetailLink() {
		return detailLink;
	}

	public void setDetailLink(String detailLink) {
		this.detailLink = detailLink;
	}

}
