/*
 * Holds one device as listed for room management, with all eight fields kept as strings and plain
 * getters and setters. It implements neither Serializable nor Parcelable, unlike Group and Family,
 * so it cannot be put into an Intent extra as it stands.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.bean;

public class RoomDeviceBean {

    /**
     * Room reference stored as a string, the same type as Group's id.
     */
    private String groupId;
    private String gwId;
    private String id;
    private String model;
    private String modelIconUrl;
    private String name;
    /**
     * Online state kept as a string, so callers compare text rather than test a boolean.
     */
    private String online;
    private String skuCode;

    public String getGroupId() {
        return groupId;
    }

    public String getGwId() {
        return gwId;
    }

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getModelIconUrl() {
        return modelIconUrl;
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

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelIconUrl(String modelIconUrl) {
        this.modelIconUrl = modelIconUrl;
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
}
