/*
 * Request fields for fetching a device list: channel, family id and gId, all strings with plain
 * accessors.
 */
package com.mivaro.smarthome.bean.suningopen;

import java.io.Serializable;

/**
 * 获取设备列表请求数据bean
 */
public class GetDeviceListV4ReqBean implements Serializable {
	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String	channel;
	private String	familyId;
	private String	gId;
	
	public String getChannel() {
		return channel;
	}
	public String getFamilyId() {
		return familyId;
	}

	public String getgId() {
		return gId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public void setgId(String gId) {
		this.gId = gId;
	}

}
