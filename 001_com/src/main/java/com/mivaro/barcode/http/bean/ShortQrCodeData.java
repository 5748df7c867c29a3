/*
 * Holds four string fields (pid, bind, templateId, modelName) through plain getters and setters,
 * with no validation, so each stays null until set.
 */
package com.mivaro.barcode.http.bean;

public class ShortQrCodeData {
	private String pid;
	private String bind;
	private String templateId;
	private String modelName;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}


}
