/*
 * Holds the reply returned when a family is created from the guide screen: a response code,
 * message and time as strings, plus one FamilyBean with the new family's fields. The type only
 * stores values through getters and setters and does no parsing or checking of its own.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.bean;

/**
 * 引导页创建家庭输出类
 */

public class GuideCreateFamilyBean {

    private String responseCode;
    /**
     * Null until set, so callers reading the new family must check it first.
     */
    private FamilyBean responseData;
    private String responseMsg;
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


    /**
     * familyID here is a String, whereas Family keeps its id as a long, so moving a value between
     * them needs parsing.
     */
    public static class FamilyBean {

        private String familyBG;
        private String familyCity;
        private String familyID;
        private String familyName;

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
