/*
 * Response wrapper whose data field holds a list of StoreDataBean entries, read and written
 * through its getter and setter.
 */
package com.mivaro.afterservice.model.store;

import com.mivaro.afterservice.model.AsBaseDataBean;

import java.util.List;

public class StoreBean extends AsBaseDataBean {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	private List<StoreDataBean> data;

	public List<StoreDataBean> getData() {
		return data;
	}

	public void setData(List<StoreDataBean> data) {
		this.data = data;
	}
}
