/*
 * Holds a server response envelope for personal recommendation settings: a code, a message and a
 * time as strings, plus a nested PersonalSettingBean with the actual values. Readers call
 * getResponseData() and then the nested getters. The payload is null unless setResponseData has
 * been called, so callers must allow for that.
 */
package com.mivaro.smarthome.privacymodule.bean;

public class PersonalRecommendBean {
    private String responseCode;
    private PersonalSettingBean responseData;
    private String responseMsg;
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public PersonalSettingBean getResponseData() {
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

    public void setResponseData(PersonalSettingBean responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Static nested class, so it can be created without an outer instance. All three values are
     * kept as raw strings, so the caller decides what they mean.
     */
    public static class PersonalSettingBean  {
        private String promotionDisplay;
        private String promotionSwitch;
        private String recommendSwitch;

        public String getPromotionDisplay() {
            return promotionDisplay;
        }

        public String getPromotionSwitch() {
            return promotionSwitch;
        }

        public String getRecommendSwitch() {
            return recommendSwitch;
        }

        public void setPromotionDisplay(String promotionDisplay) {
            this.promotionDisplay = promotionDisplay;
        }

        public void setPromotionSwitch(String promotionSwitch) {
            this.promotionSwitch = promotionSwitch;
        }

        public void setRecommendSwitch(String recommendSwitch) {
            this.recommendSwitch = recommendSwitch;
        }
    }
}
