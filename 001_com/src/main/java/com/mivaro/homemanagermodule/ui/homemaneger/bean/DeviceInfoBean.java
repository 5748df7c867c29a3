/*
 * Holds one device's details as flat fields: its name, id and model, the group and family it
 * belongs to, how and when it was bound, its connection type, its ROM version and its SKU data.
 * Every field is a string or a list of strings with a plain getter and setter and no validation,
 * and each reads as null until set.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.bean;

import java.util.List;

public class DeviceInfoBean {

    private String name;
    private String deviceId;
    private String model;
    private String modelIconUrl;
    /**
     * Group and family each keep an id and a name side by side. Nothing here keeps a name in step
     * with its id, so setting one leaves the other unchanged.
     */
    private String groupId;
    private String groupName;
    private String factoryName;
    private String familyId;
    private String familyName;
    /**
     * bindTime is kept as text, with no parsing or format check here.
     */
    private String bindTime;
    private String bindType;
    private String connectionType;
    private String romVersion;
    private String skuCode;
    /**
     * Stored by reference: setSkuCodeList keeps the caller's list and getSkuCodeList returns that
     * same list, so edits through either side are visible to both. It is independent of skuCode,
     * and neither value is derived from the other.
     */
    private List<String> skuCodeList;

    public String getName() {
        return name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getModel() {
        return model;
    }

    public String getModelIconUrl() {
        return modelIconUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getBindTime() {
        return bindTime;
    }

    public String getBindType() {
        return bindType;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public List<String> getSkuCodeList() {
        return skuCodeList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelIconUrl(String modelIconUrl) {
        this.modelIconUrl = modelIconUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setSkuCodeList(List<String> skuCodeList) {
        this.skuCodeList = skuCodeList;
    }
}
