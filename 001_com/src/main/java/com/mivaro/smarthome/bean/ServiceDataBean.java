/*
 * Holds one service-number message with its service, message texts, targeting ids, push details
 * and an unread count, serialised through java.io.Serializable and exposing a getter and a setter
 * for every field. Nothing in the class checks or links the fields to each other; a caller sets or
 * reads each one by itself, and toString gives a short summary.
 */
package com.mivaro.smarthome.bean;

/**
 * A service-number message as the cloud pushes it (JSON) and the message list shows it: which
 * service, its title and text, when, and how many of that service are unread.
 */
public class ServiceDataBean implements java.io.Serializable {
    /**
     * id is a boxed Long, so it stays null until set, unlike pushFlag and unreadCount, which start
     * at 0.
     */
    private Long id;
    private String serviceId;
    private String serviceName;
    private String messageId;
    private String messageTitle;
    private String messageAbstract;
    private String messageContent;
    private String modelId;
    private String categoryId;
    /**
     * categoryIdList and dashGouInfo are stored as given: the setters keep the caller's List or
     * Map and the getters hand that same object back, so a change made through either side is seen
     * by the other.
     */
    private java.util.List<String> categoryIdList;
    /**
     * updateTime is plain text, not a number; nothing here parses it or orders messages by it.
     */
    private String updateTime;
    private String flag;
    private String icon;
    private String resourceId;
    private String versionId;
    private int pushFlag;
    private String clientTypeId;
    private String cityId;
    private String channelId;
    private String accountId;
    /**
     * dashGouflag and dashGouInfo are set separately, and nothing here keeps the flag and the map
     * consistent with each other.
     */
    private String dashGouflag;
    private java.util.Map<String, Object> dashGouInfo;
    /**
     * The class never changes unreadCount by itself; it moves only through setUnreadCount, which
     * takes any long value, negative ones included.
     */
    private long unreadCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageAbstract() {
        return messageAbstract;
    }

    public void setMessageAbstract(String messageAbstract) {
        this.messageAbstract = messageAbstract;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public java.util.List<String> getCategoryIdList() {
        return categoryIdList;
    }

    public void setCategoryIdList(java.util.List<String> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public int getPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(int pushFlag) {
        this.pushFlag = pushFlag;
    }

    public String getClientTypeId() {
        return clientTypeId;
    }

    public void setClientTypeId(String clientTypeId) {
        this.clientTypeId = clientTypeId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDashGouflag() {
        return dashGouflag;
    }

    public void setDashGouflag(String dashGouflag) {
        this.dashGouflag = dashGouflag;
    }

    public java.util.Map<String, Object> getDashGouInfo() {
        return dashGouInfo;
    }

    public void setDashGouInfo(java.util.Map<String, Object> dashGouInfo) {
        this.dashGouInfo = dashGouInfo;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    /**
     * Replaces the count outright rather than adding to it; to add one, read getUnreadCount and
     * set the sum, so 3 unread plus one new message means setUnreadCount(4).
     */
    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Prints six of the 23 fields: id, serviceId, messageId, messageTitle, updateTime and
     * unreadCount; a fresh bean prints null for the id and the four strings and 0 for the count.
     */
    @Override
    public String toString() {
        return "ServiceDataBean{id=" + id + ", serviceId=" + serviceId + ", messageId=" + messageId
                + ", messageTitle=" + messageTitle + ", updateTime=" + updateTime + ", unreadCount=" + unreadCount + "}";
    }
}
