/*
 * Holds one row of the SERVICE_NUM table as a mutable bean read and written by ServiceNumDao.
 * Every field is boxed and may be null. Both time fields are Strings stored in TEXT columns, so no
 * date conversion happens, and any ordering on them compares text, not time.
 */
package com.mivaro.smarthome.sqlite.dao;

/** Entity mapped to table "SERVICE_NUM". */
public class ServiceNum {
    /**
     * Null until insert, then set to the SQLite row id.
     */
    private Long id;
    private String userId;
    private String serviceId;
    private Integer serviceType;
    private String messageId;
    private String content;
    private String modelId;
    private String updateTime;
    /**
     * Plain text, not a Date as in PushInfo; saved and read back unchanged.
     */
    private String receivedTime;
    /**
     * Stored as a plain INTEGER, and nothing in the DAO gives its value a meaning.
     */
    private Integer del;
    /**
     * Saved as 0 or 1; any non-zero column value reads back as true.
     */
    private Boolean isReaded;

    public ServiceNum() {
    }

    /**
     * Arguments follow the SERVICE_NUM column order from _id to IS_READED.
     */
    public ServiceNum(Long id, String userId, String serviceId, Integer serviceType, String messageId, String content, String modelId, String updateTime, String receivedTime, Integer del, Boolean isReaded) {
        this.id = id;
        this.userId = userId;
        this.serviceId = serviceId;
        this.serviceType = serviceType;
        this.messageId = messageId;
        this.content = content;
        this.modelId = modelId;
        this.updateTime = updateTime;
        this.receivedTime = receivedTime;
        this.del = del;
        this.isReaded = isReaded;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(String receivedTime) {
        this.receivedTime = receivedTime;
    }

    public Integer getDel() {
        return del;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    /**
     * Returns null when the column was NULL, so unboxing the result throws NullPointerException.
     */
    public Boolean getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(Boolean isReaded) {
        this.isReaded = isReaded;
    }

}
