/*
 * Pairs a family identifier with a pass type for a request.
 */
package com.smarthome.puretownlock.home.bean;

public class RequestNotAdminPwdBean {

    private String familyId;
    /**
     * Starts as an empty string rather than null, so getPassType returns "" until it is set.
     */
    private String passType = "";

    public String getFamilyId() {
        return familyId;
    }

    public String getPassType() {
        return passType;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }
}
