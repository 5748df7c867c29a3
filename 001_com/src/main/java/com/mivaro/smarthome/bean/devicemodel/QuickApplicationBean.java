/*
 * Data holder for one quick-application entry with its display name, device flag, display order,
 * identifier, image and link fields, filled through setters and read through getters.
 */
package com.mivaro.smarthome.bean.devicemodel;

/**
 * 快捷应用model实体类
 */
public class QuickApplicationBean {
    private String applicationName ;
    private String deviceFlag ;
    private int displayOrder ;
    private int id ;
    private String imgUrl ;
    private String linkType ;
    private String linkUrl ;

    /**
     * Compares only id, so two beans with different names or links but the same id count as equal;
     * the argument must not be null.
     */
    public boolean equals(QuickApplicationBean bean) {
        return this.id == bean.id;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getDeviceFlag() {
        return deviceFlag;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public int hashCode() {
        // Matches the id-only comparison above, so equal ids give equal hash codes.
        return id;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setDeviceFlag(String deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
