/*
 * Holds one row of AD_INFO as a bean that AdInfoDao reads and writes in column order id, resource
 * id, image url, href, instruction. Implementing java.io.Serializable lets a whole object, with
 * all five fields, be written to and rebuilt from a Java serialization stream.
 */
package com.mivaro.smarthome.sqlite.dao;

/** Entity mapped to table "AD_INFO"; the ad lists hand one on to the ad page as an extra. */
public class AdInfo implements java.io.Serializable {
    /**
     * Row key; it is null on a new object until AdInfoDao.updateKeyAfterInsert stores the row id
     * SQLite picked for it.
     */
    private Long id;
    private String resourceId;
    private String imageUrl;
    private String href;
    private String instruction;

    public AdInfo() {
    }

    public AdInfo(Long id, String resourceId, String imageUrl, String href, String instruction) {
        this.id = id;
        this.resourceId = resourceId;
        this.imageUrl = imageUrl;
        this.href = href;
        this.instruction = instruction;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

}
