/*
 * Describes one gateway: its ids, IP address, mac, login name, model id and icon, display name,
 * bind status and the sku codes it covers. It can also build an instance from a JSON string with
 * Gson. Every field is a String except the sku list, and no setter checks its input.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.util.List;

public class GateWayInfo {
    private String bindStatus;
    private String deviceId;
    private String ipAddress;
    private String loginName;
    private String mac;
    private String modelIconUrl;
    private String modelId;
    private String name;
    /**
     * Holds whatever list the parser or setter supplied; it may be null or empty.
     */
    private List<String> skuCodeList;
    private String uuId;

    /** The gateway the cloud describes in json (its isShow4Bind answer). */
    public static GateWayInfo convertJsonToBean(String json) {
        // Creates a fresh Gson on each call and matches JSON keys to these field names exactly, so
        // renaming a field silently drops its value. Absent keys leave fields null, a null input
        // yields null, and malformed JSON throws Gson's JsonSyntaxException.
        return new com.google.gson.Gson().fromJson(json, GateWayInfo.class);
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMac() {
        return mac;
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

    /**
     * Returns the stored list itself rather than a copy, so a caller that modifies it changes this
     * object.
     */
    public List<String> getSkuCodeList() {
        return skuCodeList;
    }

    public String getUuId() {
        return uuId;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public void setSkuCodeList(List<String> skuCodeList) {
        this.skuCodeList = skuCodeList;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }
}
