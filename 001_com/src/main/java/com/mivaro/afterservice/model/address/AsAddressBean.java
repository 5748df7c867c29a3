/*
 * Response wrapper whose data field holds a list of AsAdressDataBean entries, stored and returned
 * by reference through its getter and setter.
 */
package com.mivaro.afterservice.model.address;

import com.mivaro.afterservice.model.AsBaseDataBean;

import java.util.List;

/**
 * 地址信息的bean
 *
 */
public class AsAddressBean extends AsBaseDataBean {

	private static final long serialVersionUID = 1L;
	private List<AsAdressDataBean> data;
	public List<AsAdressDataBean> getData() {
		return data;
	}

	public void setData(List<AsAdressDataBean> data) {
		this.data = data;
	}

}
