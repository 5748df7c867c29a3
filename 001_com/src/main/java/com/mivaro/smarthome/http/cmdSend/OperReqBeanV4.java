/*
 * Serializable holder for one command request: the command text plus the device and model it
 * targets, all null until set through the setters.
 */
package com.mivaro.smarthome.http.cmdSend;

import java.io.Serializable;

public class OperReqBeanV4 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cmd;
	private String deviceId;
	private String modelId;
	 
	 
	public String getCmd() {
		return cmd;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getModelId() {
		return modelId;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

}
