/*
 * Response wrapper for the category list query. It holds code, desc and time strings plus a data
 * list of DeviceAddCategoriesBean entries. It has plain accessors only, so each field is null
 * until a setter or a parser fills it.
 */
package com.mivaro.smarthome.snnetconfiglibrary.task;

import java.util.List;

/******************************************
 * 类描述：设备类别信息封装JavaBean
 * 类名称：RespQueryCategoryList
 ******************************************/
public class RespQueryCategoryList {
	private String code;
	private List<DeviceAddCategoriesBean> data;
	private String desc;
	private String time;

	public String getCode() {
		return code;
	}

	public List<DeviceAddCategoriesBean> getData() {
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

	public void setData(List<DeviceAddCategoriesBean> data) {
		this.data = data;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
