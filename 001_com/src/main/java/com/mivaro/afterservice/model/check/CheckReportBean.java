/*
 * Response wrapper whose data field carries a single CheckReportDataBean, read and written through
 * its getter and setter.
 */
package com.mivaro.afterservice.model.check;

import com.mivaro.afterservice.model.AsBaseDataBean;

public class CheckReportBean extends AsBaseDataBean {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	private CheckReportDataBean data;

	public CheckReportDataBean getData() {
		return data;
	}

	public void setData(CheckReportDataBean data) {
		this.data = data;
	}
}
