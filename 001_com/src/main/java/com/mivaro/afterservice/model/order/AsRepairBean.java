/*
 * Response wrapper whose data field holds a list of AsRepairReasonBean entries, each pairing a
 * fault type code with its description.
 */
package com.mivaro.afterservice.model.order;

import com.mivaro.afterservice.model.AsBaseDataBean;

import java.util.List;

public class AsRepairBean extends AsBaseDataBean {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	private List<AsRepairReasonBean> data;

	public List<AsRepairReasonBean> getData() {
		return data;
	}

	public void setData(List<AsRepairReasonBean> data) {
		this.data = data;
	}
}
