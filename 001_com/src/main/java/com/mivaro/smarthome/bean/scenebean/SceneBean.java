/*
 * Groups a code, desc and time string with a SceneData payload and is marked Serializable; its
 * getters and setters only store and return the given values, with no checks.
 */
package com.mivaro.smarthome.bean.scenebean;

import java.io.Serializable;

public class SceneBean implements Serializable{


	private String code;
	private String desc;
	private String time;
	private SceneData data;

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public String getTime() {
		return time;
	}

	public SceneData getData() {
		return data;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setData(SceneData data) {
		this.data = data;
	}

}
