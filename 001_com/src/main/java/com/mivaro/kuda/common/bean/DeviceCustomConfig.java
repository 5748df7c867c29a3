/*
 * Holds one custom configuration entry for a device: an integer ID plus device id, code, name and
 * the configuration text. Each property has a setter and a getter, and none of them checks or
 * converts the value. ResDeviceCustomConfig carries a list of these entries.
 */
package com.mivaro.kuda.common.bean;

@SuppressWarnings("unused")
public class DeviceCustomConfig {
	
	private int ID;
	private String deviceId;
	private String code;
	private String name;
	private String customConfig;

	
	public void setID(int iD) {
		ID = iD;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCustomConfig(String customConfig) {
		this.customConfig = customConfig;
	}
	public int getID() {
		return ID;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public String getCustomConfig() {
		return customConfig;
	}
}
