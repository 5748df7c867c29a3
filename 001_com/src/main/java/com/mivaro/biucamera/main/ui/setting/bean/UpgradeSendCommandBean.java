/*
 * Models the server reply to an upgrade command. The envelope carries responseCode, responseMsg
 * and responseTime, and the result sits in a nested ResponseDataBean. All values are strings with
 * getters and setters, so callers compare codes as text, e.g. "1" rather than 1.
 */
package com.mivaro.biucamera.main.ui.setting.bean;

public class UpgradeSendCommandBean {

    private String responseCode;
    /**
     * Null when the reply has no data object, so check before reading the nested code.
     */
    private ResponseDataBean responseData;
    private String responseMsg;
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public ResponseDataBean getResponseData() {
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

    public void setResponseData(ResponseDataBean responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Nested result; code holds one of the values listed below as a string, and a "-1" must be
     * matched with equals("-1").
     */
    public static class ResponseDataBean {
        /**
         * code的值
         * 1 表示发送升级指令成功
         * 2表示设备在其它业务执行中，需要设备空闲中状态才能发送升级指令
         * 3表示设备已经接到过一次升级指令，暂时不能处理重复升级指令
         * 4表示设备升级失败
         * 5表示设备去升级的过程中网络重连的次数超过5次，升级失败。
         *-1 表示推送指令失败
         */
        private String code;
        /**
         * A string timestamp; its unit is not fixed here, so callers must parse it.
         */
        private String srvTime;//时间戳

        public String getCode() {
            return code;
        }

        public String getSrvTime() {
            return srvTime;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setSrvTime(String srvTime) {
            this.srvTime = srvTime;
        }
    }
}
