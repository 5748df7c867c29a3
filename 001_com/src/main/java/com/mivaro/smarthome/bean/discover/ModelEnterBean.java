/*
 * Holds the strings that describe one discover-page entry: an icon, a link type, a role, a topic
 * id, name and link, plus a resource id and a topic icon. Every field is a plain String read and
 * written through paired accessors with no checks, so each one stays null until its setter runs.
 */
package com.mivaro.smarthome.bean.discover;

import java.io.Serializable;

public class ModelEnterBean implements Serializable {
    /**
     * Fixing the serial version at 1L lets instances written by Java serialization be read back
     * after fields are added or removed. Changing this number makes older serialized copies fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 图标链接
     */
    private String iconUrl;
    /**
     * 专题/跳转的H5的链接类型
     */
    private String linkType;
    //角色编号
    private String roleType;
    //专题ID
    private String specialId;
    //专题名称
    private String specialName;
    //专题链接
    private String specialUrl;
    // the resource and the topic icon that the discover request hands back
    private String resourceId;
    /**
     * specialIcon is kept apart from iconUrl, and nothing here copies one into the other, so the
     * caller decides which icon to use.
     */
    private String specialIcon;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getSpecialId() {
        return specialId;
    }

    public String getSpecialName() {
        return specialName;
    }

    public String getSpecialUrl() {
        return specialUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public void setSpecialUrl(String specialUrl) {
        this.specialUrl = specialUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getSpecialIcon() {
        return specialIcon;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSpecialIcon(String specialIcon) {
        this.specialIcon = specialIcon;
    }
}
