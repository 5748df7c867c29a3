/*
 * Envelope for an update-check reply: a response code, a message and a timestamp, plus a nested
 * DataBean describing a firmware package. Every value is a string, including the time, which the
 * sample shows with milliseconds after a colon; nothing here parses it. Nothing links responseCode
 * to whether responseData is present, so a reader must null-check responseData on its own.
 */
package com.mivaro.biucamera.main.ui.bean;

/**
 * Inside this file, DataBean resolves to the nested class below, which shadows
 * com.mivaro.biucamera.main.ui.bean.DataBean. responseData therefore holds update details, not
 * device settings.
 */
public class OtaResponse {

    /**
     * responseCode : SUCCESS
     * responseMsg : 成功
     * responseTime : 2018-10-26 16:10:33:163
     */

    private String responseCode;
    private DataBean responseData;
    private String responseMsg;
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public DataBean getResponseData() {
        return responseData;
    }

    public void setResponseData(DataBean responseData) {
        this.responseData = responseData;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Static nested, so it has no link to an enclosing OtaResponse and can be constructed on its
     * own.
     */
    public static class DataBean {
        /**
         * ota : 8
         * otaMd5 : 30a40710ca145638b821bbbcb55aa765
         * otaVersion : 1.0.0.24
         */

        private String ota;
        private String otaFileDesc;
        /**
         * Digest text as given; this class only holds it and compares it with nothing.
         */
        private String otaMd5;
        /**
         * Not in the sample above; like otaFileDesc, it stays null when the reply leaves it out.
         */
        private String otaUrl;
        private String otaVersion;

        /**
         * ota is kept as a String even though the sample value is a bare number, so any comparison
         * on it is textual unless the caller parses it.
         */
        public String getOta() {
            return ota;
        }

        public void setOta(String ota) {
            this.ota = ota;
        }

        public String getOtaFileDesc() {
            return otaFileDesc;
        }

        public void setOtaFileDesc(String otaFileDesc) {
            this.otaFileDesc = otaFileDesc;
        }

        public String getOtaMd5() {
            return otaMd5;
        }

        public void setOtaMd5(String otaMd5) {
            this.otaMd5 = otaMd5;
        }

        public String getOtaUrl() {
            return otaUrl;
        }

        public void setOtaUrl(String otaUrl) {
            this.otaUrl = otaUrl;
        }

        public String getOtaVersion() {
            return otaVersion;
        }

        public void setOtaVersion(String otaVersion) {
            this.otaVersion = otaVersion;
        }
    }
}
