/*
 * Serializable request body carrying a device id, a model id and a command string, filled through
 * setters.
 */
package com.mivaro.smarthome.rnlib.bean;

import java.io.Serializable;

public class OperReqBeanV4 implements Serializable {

	/**
	 * A fixed version id keeps serialized forms readable across compatible changes to the class.
	 */
	private static final long	serialVersionUID	= 1L;

	private String				deviceId;
	private String				modelId;
	private String				cmd;

	public OperReqBeanV4() {
		super();
	}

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
