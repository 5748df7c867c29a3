/*
 * Gson target for the home response; the payload sits under data, beside BaseBean's members.
 */
package com.mivaro.pptv.bean;

public class HomeBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	private HomeDataBean data;

	public HomeDataBean getData() {
		return data;
	}

	public void setData(HomeDataBean data) {
		this.data = data;
	}

}
