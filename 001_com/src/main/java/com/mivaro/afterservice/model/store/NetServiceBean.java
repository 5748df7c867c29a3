/*
 * Response wrapper whose data field holds a list of NetServiceDataBean entries, stored and
 * returned by reference through its accessors.
 */
package com.mivaro.afterservice.model.store;

import com.mivaro.afterservice.model.AsBaseDataBean;

import java.util.List;

public class NetServiceBean extends AsBaseDataBean {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	private List<NetServiceDataBean> data;

	public List<NetServiceDataBean> getData() {
		return data;
	}

	public void setData(List<NetServiceDataBean> data) {
		this.data = data;
	}
}
