package com.mivaro.homemanagermodule.ui.homemaneger.bean;

/**
 * Holds a response envelope of code, message and time strings around a FamilyBean payload that
 * carries a family's name, id, background and city as strings. Both classes are plain holders:
 * setters store values as given and getters return them, with no checks or defaults, so any field
 * left unset reads as null.
 */
public class CreateFamilyBean {

    private String responseCode;
    private String responseMsg;
    /**
     * This stays null until set, and nothing here guarantees a payload even when responseCode is
     * filled, so check it before reading the family fields.
     */
    private FamilyBean responseData;
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public FamilyBean getResponseData() {
        return responseData;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseData(FamilyBean responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public static class FamilyBean {

        private String familyName;
        private String familyID;
        /**
         * familyBG is kept as an opaque string; nothing in this class says what kind of reference
         * it holds.
         */
        private String familyBG;
        private String familyCity;

        public String getFamilyBG() {
            return familyBG;
        }

        public String getFamilyCity() {
            return familyCity;
        }

        public String getFamilyID() {
            return familyID;
        }

        public String getFamilyName() {
            return familyName;
        }

        public void setFamilyBG(String familyBG) {
            this.familyBG = familyBG;
        }

        public void setFamilyCity(String familyCity) {
            this.familyCity = familyCity;
        }

        public void setFamilyID(String familyID) {
            this.familyID = familyID;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }
    }
}
