/*
 * Holds one received push message in a form that Java serialization can write. Most values are
 * strings, including the push time and the read state. The custom dictionary is held as an untyped
 * Object. toString includes every instance field except action and actionType.
 */
package com.mivaro.shlinepush.bean;

import java.io.Serializable;

/**
 * @describe : 接收到云信返回bean的转化类
 */
public class PushMessageRecevierBean implements Serializable {


    private String msgId;

    /**
     * Java serialization compares this value when reading. Keeping it fixed lets streams written
     * before a compatible field change still load, while changing it makes older streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2277277613751474560L;
    /**
     * 消息类型，后台开的每一个类型对应一个int值
     */
    private String type;

    /**
     * 服务器发送的时间戳，以这个值来确定推送的优先级
     */
    private String pushTime;


    /**
     * 是否需要离线推送
     */
    private boolean needOfflinePush;

    /**
     * 实际推送的内容，从Payload中解析出来
     */
    private String content;

    /**
     * 当收到这条信息的时候，在notifybar显示的文字
     */
    private String msgNotice;

    /**
     * 自定义的键值对，全部从payload中解析出来
     */
    private Object customDict;

    /**
     * 是否已经读过了
     */
    private String isRead;

    /**
     * 游标，在设置是否已经读取的时候，进行这个访问
     */
    private String action;

    /**
     * 标题
     */
    private String title;

    /**
     * 收件人
     */
    private String userId;

    private String actionType;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isNeedOfflinePush() {
        return needOfflinePush;
    }


    public void setType(String type) {
        this.type = type;
    }


    /**
     * The push time is stored as text, so comparing two values as strings orders "9" after "10".
     * Ordering by time needs a numeric parse.
     */
    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }


    public void setNeedOfflinePush(boolean needOfflinePush) {
        this.needOfflinePush = needOfflinePush;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public void setMsgNotice(String msgNotice) {
        this.msgNotice = msgNotice;
    }


    /**
     * Accepts any object. Serializing this bean throws NotSerializableException if the stored
     * value's runtime class is not Serializable.
     */
    public void setCustomDict(Object customDict) {
        this.customDict = customDict;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getType() {
        return type;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getContent() {
        return content;
    }

    public String getMsgNotice() {
        return msgNotice;
    }

    public Object getCustomDict() {
        return customDict;
    }

    public String getIsRead() {
        return isRead;
    }

    /**
     * The read state is kept as a String, and this class does no parsing or checking of its value.
     */
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Omits action and actionType, so log output from this method does not show them.
     */
    @Override
    public String toString() {
        return "PushMessageRecevierBean{" +
                "msgId='" + msgId + '\'' +
                ", type='" + type + '\'' +
                ", pushTime=" + pushTime +
                ", needOfflinePush=" + needOfflinePush +
                ", content='" + content + '\'' +
                ", msgNotice='" + msgNotice + '\'' +
                ", customDict=" + customDict +
                ", isRead='" + isRead + '\'' +
                ", title='" + title + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
