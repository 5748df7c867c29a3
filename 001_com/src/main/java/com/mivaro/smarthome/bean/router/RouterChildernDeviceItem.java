/*
 * Describes one child device. Every device attribute is a String, including the status codes for
 * online and bindStatus. One extra boolean, isLastOne, is not device data and is kept only on the
 * client side. Getters and setters just read and write fields, with no checks, so any field may be
 * null until it is set.
 */
package com.mivaro.smarthome.bean.router;

public class RouterChildernDeviceItem {
    private String thirdTypeId; // 设备品类
    private String deviceId;
    private String name; // 设备名称
    private String groupId; // 设备组Id
    private String groupName; // 设备组名称
    private String model; // 设备型号
    private String modelId; // 设备三级分类Id
    private String modelIconUrl; // 设备型号图片URL
    /**
     * Codes are strings such as "1" or "0", so test them with equals rather than by parsing them
     * to numbers.
     */
    private String online; // 设备是否在线 ：1-在线、0-离线
    private String bindStatus; // 是否绑定：3-待绑定；0-已绑定；2-绑定失败；
    private String skuCode;
    private String bindTime; // 绑定时间
    // 以下是虚拟的字段
    private boolean isLastOne = false;



    public String getBindStatus() {
        return bindStatus;
    }

    public String getBindTime() {
        return bindTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getModel() {
        return model;
    }

    public String getModelIconUrl() {
        return modelIconUrl;
    }

    public String getModelId() {
        return modelId;
    }

    public String getName() {
        return name;
    }

    public String getOnline() {
        return online;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getThirdTypeId() {
        return thirdTypeId;
    }

    /**
     * Reads a client-side flag that starts false and changes only through setLastOne.
     */
    public boolean isLastOne() {
        return isLastOne;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Only this setter changes the flag. A caller marking the final item must set it on that one
     * item and keep the others false.
     */
    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelIconUrl(String modelIconUrl) {
        this.modelIconUrl = modelIconUrl;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setThirdTypeId(String thirdTypeId) {
        this.thirdTypeId = thirdTypeId;
    }
}
