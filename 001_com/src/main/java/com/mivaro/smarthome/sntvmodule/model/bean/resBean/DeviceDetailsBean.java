/*
 * Describes one device as a set of plain fields. These cover identity (id, MAC, IP, model id and
 * name, icon URL), ownership (family id and name, bind time and type), connection and access
 * details, firmware versions, online state, sub-device count and monitoring support. Most values
 * are Strings, including flags and counts, so callers parse or compare them as text; only
 * supportMonitor is an int and skuCodeList a raw List. Instances have no behaviour beyond getters
 * and setters, and DeviceRespon holds a list of them.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean;

import java.util.List;

/**
 * 设备详情
 */
public class DeviceDetailsBean {

    /**接入方式*/
    private String accessType;

    /**绑定时间*/
    private String bindTime;

    /**绑定类型 1:普通微联管家桥接设备*/
    private String bindType;

    /**连接类型*/
    private String connectionType;

    /**设备编号*/
    private String deviceId;

    /**额外的信息串，有json 格式的字符串，后期额外信息都放此处*/
    private String extraInfo;

    /**厂商名称*/
    private String factoryName;

    /**家庭序列号*/
    private String familyId;

    /**设备所在家庭名称*/
    private String familyName;

    /**服务子码*/
    private String groupId;

    /**服务码*/
    private String groupName;

    /**设备有上层设备时，上层设备编号*/
    private String gwId;

    /**设备IP*/
    private String ip;

    /**设备MAC*/
    private String mac;

    /**MCU 程序版本号*/
    private String mcuVersion;

    /**设备的显示图片*/
    private String modelIconUrl;

    /**设备型号*/
    private String modelId;

    /**设备型号名称*/
    private String modelName;

    /**设备名称*/
    private String name;

    /**是否在线（1为在线）*/
    private String online;

    /**rom 程序版本号*/
    private String romVersion;

    /**设备型号*/
    private List skuCodeList;

    /**子设备绑定个数（二级子设备绑定个数）*/
    private String subBindCount;

    /**是否支持设备监控 0支持，1不支持*/
    private int supportMonitor;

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

    /**
     * extraInfo is returned as raw text and this class never parses it. Any JSON inside must be
     * read by the caller, and a null or malformed value only shows up there.
     */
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

    /**
     * online is text, not a boolean. A test such as "1".equals(getOnline()) is true only for the
     * value 1, and false for null, "0" or any other string.
     */
    public String getOnline() {
        return online;
    }

    public String getRomVersion() {
        return romVersion;
    }

    /**
     * A raw List with no element type, so items come back as Object and need a cast. The reference
     * itself is returned, so changes made through it show in this object.
     */
    public List getSkuCodeList() {
        return skuCodeList;
    }

    /**
     * A count kept as a String. Turning it into a number with Integer.parseInt throws on null or
     * non-digit text, so callers must guard that.
     */
    public String getSubBindCount() {
        return subBindCount;
    }


    /**
     * Per the field comment, 0 means monitoring is supported and 1 that it is not. Because an int
     * field starts at 0, an object whose value was never set reads as supported.
     */
    public int getSupportMonitor() {
        return supportMonitor;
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
     * Stores the given list reference without copying it or checking element types.
     */
    public void setSkuCodeList(List skuCodeList) {
        this.skuCodeList = skuCodeList;
    }

    public void setSubBindCount(String subBindCount) {
        this.subBindCount = subBindCount;
    }

    public void setSupportMonitor(int supportMonitor) {
        this.supportMonitor = supportMonitor;
    }


}
