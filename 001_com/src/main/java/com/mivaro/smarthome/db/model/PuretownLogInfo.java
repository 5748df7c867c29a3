/*
 * Holds one log row as a mutable bean: a database key, the log text, and the time, action, type,
 * user, family, MAC and report-status values that go with it. Every value except the key is a
 * String, so times and the report flag are text that callers must parse or compare as strings.
 */
package com.mivaro.smarthome.db.model;

/**
 * Entity mapped to table PURETOWN_LOG_INFO.
 */
public class PuretownLogInfo {

    /**
     * Boxed Long, so it can hold null; the no-argument constructor leaves this field and every
     * other field null.
     */
    private Long _id;
    private String log;
    private String queryTime;
    private String action;
    private String indexId;
    private String time;
    private String type;
    private String userId;
    private String familyId;
    private String macId;
    private String isReport;

    public PuretownLogInfo() {
    }

    /**
     * Arguments map one to one onto the fields in declaration order; all but the first are
     * Strings, so swapped arguments still compile and land in the wrong fields.
     */
    public PuretownLogInfo(Long _id, String log, String queryTime, String action, String indexId, String time, String type, String userId, String familyId, String macId, String isReport) {
        this._id = _id;
        this.log = log;
        this.queryTime = queryTime;
        this.action = action;
        this.indexId = indexId;
        this.time = time;
        this.type = type;
        this.userId = userId;
        this.familyId = familyId;
        this.macId = macId;
        this.isReport = isReport;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIndexId() {
        return indexId;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    /**
     * Returns the flag as stored text; this class does not enforce any fixed set of values.
     */
    public String getIsReport() {
        return isReport;
    }

    public void setIsReport(String isReport) {
        this.isReport = isReport;
    }

}
