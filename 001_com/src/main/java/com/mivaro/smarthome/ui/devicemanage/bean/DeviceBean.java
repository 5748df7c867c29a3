/*
 * Holds one device from the group list reply as plain strings with no checks or conversions. Every
 * field starts null and stays so until its setter is called.
 */
package com.mivaro.smarthome.ui.devicemanage.bean;

/** A device of the group list reply: the room (groupId) it stands in, its gateway and its online state ("1" online). */
public class DeviceBean {
    private String id;
    private String name;
    /**
     * Kept as text like the other ids; no number parsing is done here, so any match against a room
     * id is a string comparison.
     */
    private String groupId;
    private String gwId;
    /**
     * Stored as text, not as a boolean, so callers test the online state by comparing strings.
     */
    private String online;
    private String modelIconUrl;
    private String thirdTypeId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getModelIconUrl() {
        return modelIconUrl;
    }

    public void setModelIconUrl(String modelIconUrl) {
        this.modelIconUrl = modelIconUrl;
    }

    public String getThirdTypeId() {
        return thirdTypeId;
    }

    public void setThirdTypeId(String thirdTypeId) {
        this.thirdTypeId = thirdTypeId;
    }
}
