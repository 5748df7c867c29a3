/*
 * Holds one message returned by the message service as a mutable bean: every field starts at its
 * Java default (null for strings and the JSON object, false for the flag, 0 for the push time) and
 * is filled through the setters, then read back through the getters. It is Serializable, and the
 * fixed serialVersionUID ties serialized forms to this field layout.
 */
package com.mivaro.smarthome.db.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * 消息服务返回的消息对象
 *
 */
public class MessageBeanResp implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it, or changing the non-transient fields,
	 * can make instances serialized earlier fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -4211449776975163975L;
	private String userId;
	private String msgId;
	private String content;
	private String msgNotice;
	/**
	 * Defaults to false until setNeedOfflinePush is called; both getNeedOfflinePush and
	 * isNeedOfflinePush read this one field.
	 */
	private boolean needOfflinePush;
	private String imageUrl;
	private String type;
	private String action;
	private String actionType;
	private String updateTime;
	/**
	 * Free-form extra data held as a Gson JsonObject; it stays null unless setCustomDict is
	 * called.
	 */
	private JsonObject customDict;
	/**
	 * Defaults to 0 when setPushTime has never been called.
	 */
	private long pushTime;



	public MessageBeanResp() {
	}

	/**
	 * 是否需要离线推送：true-是，false-否
	 * @return
	 */
	public boolean getNeedOfflinePush() {
		return needOfflinePush;
	}

	/**
	 * Returns the same value as getNeedOfflinePush; the is-prefixed form follows the JavaBeans
	 * convention for boolean properties.
	 */
	public boolean isNeedOfflinePush() {
		return needOfflinePush;
	}

	/**
	 * 额外信息：json
	 * @return
	 */
	public JsonObject getCustomDict() {
		return customDict;
	}

	/**
	 * 截止今日时间毫秒数
	 * @return
	 */
	public long getPushTime() {
		return pushTime;
	}

	/**
	 * 操作，nfc打开，settingPage打开
	 * @return
	 */
	public String getAction() {
		return action;
	}

	/**
	 * 行为地址
	 * @return
	 */
	public String getActionType() {
		return actionType;
	}

	/**
	 * 内容
	 * @return
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 图片地址
	 * @return
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * 消息id
	 * @return
	 */
	public String getMsgId() {
		return msgId;
	}

	/**
	 * 在首页显示的内容，依赖moreInfo内容，对应TbsMsgMoreInfo的content，表示需要丰富的提示内容，如：设备状态描述
	 * @return
	 */
	public String getMsgNotice() {
		return msgNotice;
	}

	/**
	 * 更新时间
	 * @return
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * 消息类型
	 * @return
	 */
	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public void setNeedOfflinePush(boolean needOfflinePush) {
		this.needOfflinePush = needOfflinePush;
	}

	public void setCustomDict(JsonObject customDict) {
		this.customDict = customDict;
	}

	public void setPushTime(long pushTime) {
		this.pushTime = pushTime;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgNotice(String msgNotice) {
		this.msgNotice = msgNotice;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
