/*
 * Plain holder of six string values that are set and read only through getters and setters, with
 * no checks, defaults or parsing.
 */
package com.smarthome.puretownlock.password.bean;

/**
 * Every field starts null and stays null until its setter runs, so callers must handle null from
 * any getter. The setters store the given reference as is, including null or empty strings.
 */
public class PuretownPwdMsgContent {
    private String alias;
    private String config;
    private String familyId;
    private String passID;
    private String passType;
    private String userId;

    public String getAlias() {
        return alias;
    }

    public String getConfig() {
        return config;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getPassID() {
        return passID;
    }

    public String getPassType() {
        return passType;
    }

    public String getUserId() {
        return userId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setPassID(String passID) {
        this.passID = passID;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
