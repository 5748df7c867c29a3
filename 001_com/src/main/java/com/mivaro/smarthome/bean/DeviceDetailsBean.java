/*
 * Holds one device record as a flat set of fields: ids, names, model data, network addresses,
 * family and group membership, version strings, binding details and a list of SKU codes.
 * DeviceRespon carries a list of these objects. Every value except skuCodeList is kept as a
 * String, including ones whose names suggest times, counts or flags, so readers must parse them
 * themselves. No method here checks, converts or copies anything.
 */
package com.mivaro.smarthome.bean;

import java.util.List;

public class DeviceDetailsBean {

    /**
     * All twenty-two scalar fields are Strings that default to null, so any getter returns null
     * for a value that was never set.
     */
    private String accessType;
    /**
     * Kept as text with no date parsing, so any comparison or formatting is up to the caller.
     */
    private String bindTime;
    private String bindType;
    private String connectionType;
    private String deviceId;
    private String extraInfo;
    private String factoryName;
    private String familyId;
    private String familyName;
    private String groupId;
    private String groupName;
    private String gwId;
    /**
     * The ip and mac values are stored exactly as given, with no format check.
     */
    private String ip;
    private String mac;
    private String mcuVersion;
    private String modelIconUrl;
    private String modelId;
    private String modelName;
    private String name;
    /**
     * online is a String, not a boolean, so callers compare its text rather than testing it as a
     * flag.
     */
    private String online;
    private String romVersion;
    private List<String> skuCodeList;
    /**
     * A count held as a String; arithmetic needs an explicit parse that can fail on non-numeric
     * text.
     */
    private String subBindCount;

    public String getAccessType() {
        return accessType;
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

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtraInfo() {
        return extraInfo;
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

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGwId() {
        return gwId;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public String getModelIconUrl() {
        return modelIconUrl;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getName() {
        return name;
    }

    public String getOnline() {
        return online;
    }

    public String getRomVersion() {
        return romVersion;
    }

    /**
     * Returns the same list object that is stored, typed as a raw List, so callers see elements as
     * Object unless they cast them.
     */
    public List getSkuCodeList() {
        return skuCodeList;
    }

    public String getSubBindCount() {
        return subBindCount;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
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

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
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

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public void setModelIconUrl(String modelIconUrl) {
        this.modelIconUrl = modelIconUrl;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    /**
     * Callers must pass a list of Strings. The raw List is assigned without a check to the
     * List<String> field, and only the reference is kept, so later changes to the caller's list
     * show through here.
     */
    public void setSkuCodeList(List skuCodeList) {
        this.skuCodeList = skuCodeList;
    }

    public void setSubBindCount(String subBindCount) {
        this.subBindCount = subBindCount;
    }

}
