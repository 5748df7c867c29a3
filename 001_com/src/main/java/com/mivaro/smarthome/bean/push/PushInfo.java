/*
 * Holds one push message record with boxed fields, so each field may be null. DeviceStateUpdate
 * reads only type and content: it requires type 1 and parses content as JSON.
 */
package com.mivaro.smarthome.bean.push;

import java.util.Date;

public class PushInfo {

    /**
     * Record identifier, set only through the constructors or setId.
     */
    private Long id;
    /** 
     * 消息类型
     * 0 默认
     * 1 更新设备状态
     */
    private Integer type; 
    /** 
     * 适用于版本 
     * null为所有版本
     */
    private String appVer; 
    /** 
     * 推送优先级
     */
    private Integer priority; 
    /** 
     * 过期时间
     */
    private Long expired; 
    /** 
     * 推送内容
     */
    private String content; 
    /** 
     * 推送接受人信息
     * 1 应用+用户ID
     * 2 设备+用户ID ...
     * 2表示data中有mac,userId等信息
     */
    private String userId; 
    /** 
     * 是否已读
     */
    private Boolean isReaded; 
    /** 
     * 是否处理完
     */
    private Boolean isDone; 
    /** 
     * 接受到时间
     */
    private Date receivedTime; 
    /** 
     * 推送时间
     */
    private String pushTime; 
    /** 
     * 是否在通知栏可见，非显示消息
     */
    private Boolean isVisibility; 
    /**
     * Leaves every field null.
     */
    public PushInfo() {
    }

    /**
     * Sets only the id; all other fields stay null.
     */
    public PushInfo(Long id) {
        this.id = id;
    }

    /**
     * Assigns each of the twelve fields directly with no validation; receivedTime keeps the
     * caller's Date instance.
     */
    public PushInfo(Long id, Integer type, String appVer, Integer priority, Long expired, String content, String userId, Boolean isReaded, Boolean isDone, Date receivedTime, String pushTime, Boolean isVisibility) {
        this.id = id;
        this.type = type;
        this.appVer = appVer;
        this.priority = priority;
        this.expired = expired;
        this.content = content;
        this.userId = userId;
        this.isReaded = isReaded;
        this.isDone = isDone;
        this.receivedTime = receivedTime;
        this.pushTime = pushTime;
        this.isVisibility = isVisibility;
    }

    public String getAppVer() {
        return appVer;
    }

    /**
     * Returned as stored; for type 1 this is the JSON that DeviceStateUpdate deserialises into
     * PushType1ContentBean.
     */
    public String getContent() {
        return content;
    }

    /**
     * Returned as stored with no unit conversion; none of these methods compares it with the
     * current time.
     */
    public Long getExpired() {
        return expired;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsDone() {
        return isDone;
    }

    public Boolean getIsReaded() {
        return isReaded;
    }

    public Boolean getIsVisibility() {
        return isVisibility;
    }

    public Integer getPriority() {
        return priority;
    }   

    public String getPushTime() {
        return pushTime;
    }

    public Date getReceivedTime() {
        return receivedTime;
    }

    /**
     * May be null; DeviceStateUpdate treats null like any value other than 1 and rejects the push.
     */
    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpired(Long expired) {
        this.expired = expired;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDone(Boolean isDone) {
        this.isDone = isDone;
    }

    public void setIsReaded(Boolean isReaded) {
        this.isReaded = isReaded;
    }

    public void setIsVisibility(Boolean isVisibility) {
        this.isVisibility = isVisibility;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }  

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    /**
     * Stores the given Date reference itself, so later changes to that Date are visible here.
     */
    public void setReceivedTime(Date receivedTime) {
        this.receivedTime = receivedTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
