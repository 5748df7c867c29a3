/*
 * Holds three string request parameters: family, pass type and query time. Setters store values as
 * given, with no parsing or validation, so a field that is never set reads back as null.
 */
package com.smarthome.puretownlock.home.bean;

public class RequestGetReportedDataContentBean {

    private String familyId;
    private String passType;
    private String queryTime;

    public String getFamilyId() {
        return familyId;
    }

    public String getPassType() {
        return passType;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }
}
