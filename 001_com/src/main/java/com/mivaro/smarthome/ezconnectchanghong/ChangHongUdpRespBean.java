/*
 * Plain holder for three string values, MAC, ModelID and DeviceID, each with a getter and setter
 * and null until set.
 */
package com.mivaro.smarthome.ezconnectchanghong;

/***
 * UDP 发现广播反馈包
 */
public class ChangHongUdpRespBean {

	private String MAC;
	private String ModelID;
	private String DeviceID;

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String MAC) {
		this.MAC = MAC;
	}

	public String getModelID() {
		return ModelID;
	}

	public void setModelID(String modelID) {
		ModelID = modelID;
	}

	public String getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}

}
