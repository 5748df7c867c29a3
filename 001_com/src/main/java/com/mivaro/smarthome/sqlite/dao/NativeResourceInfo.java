/*
 * Holds one row of the NATIVE_RESOURCE_INFO table as mutable boxed fields, which
 * NativeResourceInfoDao fills from a cursor and binds into statements. sourceId and version are
 * Integers stored in INTEGER columns, and the remaining fields besides id are Strings stored as
 * TEXT. A null field means the column is NULL.
 */
package com.mivaro.smarthome.sqlite.dao;

/** Entity mapped to table "NATIVE_RESOURCE_INFO". */
public class NativeResourceInfo {
    /**
     * Row key. It is null until NativeResourceInfoDao inserts the entity and writes the assigned
     * row id back.
     */
    private Long id;
    /**
     * Integer rather than int, so an unset value stays null and is stored as NULL instead of 0.
     */
    private Integer sourceId;
    /**
     * Integer, so null and 0 stay distinct when the row is written and read back.
     */
    private Integer version;
    private String packageType;
    private String channelName;
    private String urls;
    private String md5;
    private String forceFlag;
    private String downLimit;
    private String typePreview;

    public NativeResourceInfo() {
    }

    /**
     * Takes every column in table order, from id through typePreview, and stores each argument
     * unchanged.
     */
    public NativeResourceInfo(Long id, Integer sourceId, Integer version, String packageType, String channelName, String urls, String md5, String forceFlag, String downLimit, String typePreview) {
        this.id = id;
        this.sourceId = sourceId;
        this.version = version;
        this.packageType = packageType;
        this.channelName = channelName;
        this.urls = urls;
        this.md5 = md5;
        this.forceFlag = forceFlag;
        this.downLimit = downLimit;
        this.typePreview = typePreview;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getForceFlag() {
        return forceFlag;
    }

    public void setForceFlag(String forceFlag) {
        this.forceFlag = forceFlag;
    }

    public String getDownLimit() {
        return downLimit;
    }

    public void setDownLimit(String downLimit) {
        this.downLimit = downLimit;
    }

    public String getTypePreview() {
        return typePreview;
    }

    public void setTypePreview(String typePreview) {
        this.typePreview = typePreview;
    }

}
