/*
 * Holds the configuration attributes that come with a message from the message service, as plain
 * string fields with one getter and one setter each. No constructor is declared, so the implicit
 * no-argument one leaves every field null until it is set.
 */
package com.mivaro.smarthome.db.model;

/**
 * 消息服务返回的配置属性
 *
 */
public class MessageDictBean {

	/**
	 * 动态ID 绿蜂家，只有在app中使用
	 */
	private String familyCircleOperation;
	/**
	 * 家庭信息，只有在app中使用
	 */
	private String familyId;
	/**
	 * 是否全局展示 1：是 0：否
	 */
	private String globalDisplay;
	/**
	 * 只在首页展示分类。获取该配置后，只有与当前首页分类匹配后才展示
	 */
	private String homeDisplay;
	/**
	 * 消息icon图片路径
	 */
	private String icon;
	/**
	 * 场景的id
	 */
	private String mcId;
	/**
	 * 消息的类型。 0:默认 1:设备告警  2:设备问题反馈
	 */
	private String messageType;
	/**
	 * 问题id，只有在反馈问题时才有
	 */
	private String questionId;
	/**
	 * 商家的ID
	 */
	private String serviceId;
	/**
	 * 更新时间，该阈值未来将用于消息的已读未读校验
	 */
	private String updateTime;

	public String getFamilyCircleOperation() {
		return familyCircleOperation;
	}

	public String getFamilyId() {
		return familyId;
	}

	/**
	 * Returns the flag as stored text, so callers compare it against the strings "1" and "0", not
	 * numbers; it is null when never set.
	 */
	public String getGlobalDisplay() {
		return globalDisplay;
	}

	public String getHomeDisplay() {
		return homeDisplay;
	}

	public String getIcon() {
		return icon;
	}

	public String getMcId() {
		return mcId;
	}

	/**
	 * Returned as a string, so the documented codes 0, 1 and 2 must be compared as text; any other
	 * value is passed through unchanged.
	 */
	public String getMessageType() {
		return messageType;
	}

	public String getQuestionId() {
		return questionId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setFamilyCircleOperation(String familyCircleOperation) {
		this.familyCircleOperation = familyCircleOperation;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public void setGlobalDisplay(String globalDisplay) {
		this.globalDisplay = globalDisplay;
	}

	public void setHomeDisplay(String homeDisplay) {
		this.homeDisplay = homeDisplay;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setMcId(String mcId) {
		this.mcId = mcId;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * No format is enforced here; whatever text is set comes back unchanged from getUpdateTime.
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}




}
