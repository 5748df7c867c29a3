/*
 * Envelope for the menu reply of the "my" page: code, desc and time strings, plus a list of
 * MyMenuOuterBean entries as data.
 */
package com.mivaro.smarthome.ui.bean;

import com.mivaro.smarthome.mytabmodule.bean.MyMenuOuterBean;

import java.util.List;

/**
 * 我的页面菜单项
 */
public class MyMenuRespon {
	private String code;
	/**
	 * setData keeps the given list itself, so later changes to that list show here; null until
	 * set.
	 */
	private List<MyMenuOuterBean> data;
	private String desc;
	private String time;

	public String getCode() {
		return code;
	}

	public List<MyMenuOuterBean> getData() {
		return data;
	}

	public String getDesc() {
		return desc;
	}

	public String getTime() {
		return time;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(List<MyMenuOuterBean> data) {
		this.data = data;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
