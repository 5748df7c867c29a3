/*
 * Holds one row of the DEVICE_CATEGORY_INFO table as plain mutable fields. DeviceCategoryInfoDao
 * fills these fields from a cursor and reads them back when it binds statements. Every field is a
 * boxed type, so null stands for an SQL NULL column.
 */
package com.mivaro.smarthome.sqlite.dao;

/** Entity mapped to table "DEVICE_CATEGORY_INFO". */
public class DeviceCategoryInfo {
    /**
     * Row key. It is null until DeviceCategoryInfoDao inserts the entity and writes the new row id
     * back through setId.
     */
    private Long id;
    private String deviceCategory;
    private String mcScript;
    private Long scriptUpdateTime;
    private String pmScript;
    private String tempScript;

    public DeviceCategoryInfo() {
    }

    /**
     * Sets only four of the six columns. pmScript and tempScript stay null, and are stored as
     * NULL, unless their setters are called before the entity is written.
     */
    public DeviceCategoryInfo(Long id, String deviceCategory, String mcScript, Long scriptUpdateTime) {
        this.id = id;
        this.deviceCategory = deviceCategory;
        this.mcScript = mcScript;
        this.scriptUpdateTime = scriptUpdateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getMcScript() {
        return mcScript;
    }

    public void setMcScript(String mcScript) {
        this.mcScript = mcScript;
    }

    public Long getScriptUpdateTime() {
        return scriptUpdateTime;
    }

    public void setScriptUpdateTime(Long scriptUpdateTime) {
        this.scriptUpdateTime = scriptUpdateTime;
    }

    public String getPmScript() {
        return pmScript;
    }

    public void setPmScript(String pmScript) {
        this.pmScript = pmScript;
    }

    public String getTempScript() {
        return tempScript;
    }

    public void setTempScript(String tempScript) {
        this.tempScript = tempScript;
    }

}
