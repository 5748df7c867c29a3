/*
 * Holds one device's id, name, group, product icon and SKU code, plus a push-support flag stored
 * as an int. isSupportPush and setSupportPush expose that flag as a boolean over the same field
 * that getIsSupportPush and setIsSupportPush read and write as a raw number, so the two views
 * always agree.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

/**  
 * 描述: 设备bean
 */
public class SnTVDeviceBean {
    /**
     * 设备id
     */
    private String deviceId;

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 设备分组id
     */
    private String groupId;

    /**
     * 分组名称
     */
    private String groupName;

    /**
     * 产品图标url
     */
    private String modelIconUrl;

    /**
     * 是否支持消息推送 0:否 1:是
     */
    private int isSupportPush;

    private String skuCode;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getIsSupportPush() {
        return isSupportPush;
    }

    public String getModelIconUrl() {
        return modelIconUrl;
    }

    public String getSkuCode() {
        return skuCode;
    }

    /**
     * True only for the exact value 1. A default 0 or any other number, such as 2, reads as false.
     */
    public boolean isSupportPush() {
        return isSupportPush == 1;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIsSupportPush(int isSupportPush) {
        this.isSupportPush = isSupportPush;
    }

    public void setModelIconUrl(String modelIconUrl) {
        this.modelIconUrl = modelIconUrl;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    /**
     * Stores 1 for true and 0 for false, so any raw value set earlier through setIsSupportPush is
     * replaced by one of those two.
     */
    public void setSupportPush(boolean supportPush) {
        isSupportPush = supportPush ? 1 : 0;
    }

}
