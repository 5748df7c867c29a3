/*
 * Holds one row of the PUSH_INFO table as a mutable bean. PushInfoDao fills it from a cursor and
 * reads it back when binding insert and update statements. Every field is a boxed type, so each
 * can be null; a null field is written as SQL NULL and read back as null. The id stays null until
 * the row is inserted, and then the DAO stores the SQLite row id into it.
 */
package com.mivaro.smarthome.sqlite.dao;

/** Entity mapped to table "PUSH_INFO". */
public class PushInfo {
    /**
     * Primary key of the row; null means the entity has not been inserted yet.
     */
    private Long id;
    private Integer type;
    private String appVer;
    private Integer priority;
    private Long expired;
    private String userId;
    private String pushTime;
    private String content;
    private String groupId;
    private String nickName;
    /**
     * Saved as 0 or 1 in an INTEGER column, and any non-zero stored value reads back as true;
     * isDone and isDownloaded below are handled the same way.
     */
    private Boolean isReaded;
    private Boolean isDone;
    private Boolean isDownloaded;
    /**
     * Held here as a Date but saved as its getTime() value, milliseconds since the epoch, and
     * rebuilt from that number when read.
     */
    private java.util.Date receivedTime;

    /**
     * The DAO uses this to create an empty entity and then sets every field from the cursor.
     */
    public PushInfo() {
    }

    /**
     * Arguments follow the column order of PUSH_INFO from _id to RECEIVED_TIME. The Date argument
     * is kept by reference, not copied.
     */
    public PushInfo(Long id, Integer type, String appVer, Integer priority, Long expired, String userId, String pushTime, String content, String groupId, String nickName, Boolean isReaded, Boolean isDone, Boolean isDownloaded, java.util.Date receivedTime) {
        this.id = id;
        this.type = type;
        this.appVer = appVer;
        this.priority = priority;
        this.expired = expired;
        this.userId = userId;
        this.pushTime = pushTime;
        this.content = content;
        this.groupId = groupId;
        this.nickName = nickName;
        this.isReaded = isReaded;
        this.isDone = isDone;
        this.isDownloaded = isDownloaded;
        this.receivedTime = receivedTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Long getExpired() {
        return expired;
    }

    public void setExpired(Long expired) {
        this.expired = expired;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * May return null when the column was NULL, so unboxing the result in a condition throws
     * NullPointerException.
     */
    public Boolean getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(Boolean isReaded) {
        this.isReaded = isReaded;
    }

    public Boolean getIsDone() {
        return isDone;
    }

    public void setIsDone(Boolean isDone) {
        this.isDone = isDone;
    }

    public Boolean getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(Boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public java.util.Date getReceivedTime() {
        return receivedTime;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object also change this
     * entity.
     */
    public void setReceivedTime(java.util.Date receivedTime) {
        this.receivedTime = receivedTime;
    }

}
