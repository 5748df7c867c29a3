/*
 * Request parameters for sending a command: user id, command, mcId, model id, model type, device
 * id and sign, all strings set and read through plain accessors.
 */
package com.mivaro.smarthome.rnlib.bean;

public class SendCmdOldTaskReqParams {

		private String userId;

		private String cmd;

		private String mcId;

		private String modelId;

		private String modelType;

		private String deviceId;

		private String sign;

	public String getCmd() {
		return cmd;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getMcId() {
		return mcId;
	}

	public String getModelId() {
		return modelId;
	}

	public String getModelType() {
		return modelType;
	}

	public String getSign() {
		return sign;
	}

	public String getUserId() {
		return userId;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setMcId(String mcId) {
		this.mcId = mcId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The text starts with the label ExecuteCmdReqParams rather than this class's name, so log
	 * searches must use that label. It lists all seven fields in declaration order.
	 */
	@Override
	public String toString() {
		return "ExecuteCmdReqParams{" +
				"userId='" + userId + '\'' +
				", cmd='" + cmd + '\'' +
				", mcId='" + mcId + '\'' +
				", modelId='" + modelId + '\'' +
				", modelType='" + modelType + '\'' +
				", deviceId='" + deviceId + '\'' +
				", sign='" + sign + '\'' +
				'}';
	}
}
