/*
 * Holds one circle message as plain fields, each with a getter and a setter, and has no logic of
 * its own. The no-argument constructor keeps the field defaults: type 0, isRead and isCommentDel
 * false. The all-arguments constructor replaces every field with whatever is passed, nulls
 * included. Two identifiers coexist: _id, a Long local key, and id, a separate String.
 */
package com.mivaro.smarthome.db.model;

public class CircleMessage {

    private Long _id;//本地唯一id
    private String id;
    /**
     * The Integer and Boolean fields are boxed, so they can hold null; these initializers apply
     * only when the no-argument constructor is used.
     */
    private Integer type = 0;
    private String topicId;
    private String categoryId;
    private String userId;
    private String userName;
    private String headUrl;
    private String content;
    private String imageUrl;
    private String showTime;
    private String time;
    private String commentId;
    private String pushTime;
    private Boolean isRead = false;
    private Boolean isCommentDel = false;
    private String myUserId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getIsCommentDel() {
        return isCommentDel;
    }

    /**
     * Returns the boxed value, which is null if the full constructor or a setter received null;
     * unboxing it directly would then throw NullPointerException.
     */
    public Boolean getIsRead() {
        return isRead;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getTime() {
        return time;
    }

    public String getTopicId() {
        return topicId;
    }

    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * _id is the local key, separate from the String returned by getId.
     */
    public Long get_id() {
        return _id;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsCommentDel(Boolean commentDel) {
        isCommentDel = commentDel;
    }

    public void setIsRead(Boolean read) {
        isRead = read;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Parameters follow the field declaration order exactly, and callers building from positional
     * data must keep that order. No defaults are applied, so a null type or isRead is stored as
     * null.
     */
    public CircleMessage(Long _id, String id, Integer type, String topicId, String categoryId, String userId, String userName, String headUrl, String content, String imageUrl, String showTime, String time, String commentId, String pushTime, Boolean isRead, Boolean isCommentDel, String myUserId) {
        this._id = _id;
        this.id = id;
        this.type = type;
        this.topicId = topicId;
        this.categoryId = categoryId;
        this.userId = userId;
        this.userName = userName;
        this.headUrl = headUrl;
        this.content = content;
        this.imageUrl = imageUrl;
        this.showTime = showTime;
        this.time = time;
        this.commentId = commentId;
        this.pushTime = pushTime;
        this.isRead = isRead;
        this.isCommentDel = isCommentDel;
        this.myUserId = myUserId;
    }

    /**
     * Leaves every field at its initializer: type 0, both flags false, everything else null.
     */
    public CircleMessage() {
    }
}
