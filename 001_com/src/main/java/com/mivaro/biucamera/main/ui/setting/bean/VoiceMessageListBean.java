/*
 * Models a server reply listing scheduled voice recordings. The envelope carries responseCode,
 * responseMsg and responseTime. responseData holds one ResponseDataBean per recording, each with
 * its id, file name, play address, an hour and minute, and a repeat value, all exposed through
 * getters and setters.
 */
package com.mivaro.biucamera.main.ui.setting.bean;

import java.util.List;

public class VoiceMessageListBean {

    private String responseCode;
    /**
     * Null when the reply carries no list, and empty when there are no recordings, so callers
     * should handle both.
     */
    private List<ResponseDataBean> responseData;
    private String responseMsg;
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public List<ResponseDataBean> getResponseData() {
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

    public void setResponseData(List<ResponseDataBean> responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Nested as a static class so it can be created without an outer instance.
     */
    public static class ResponseDataBean {

        private String fileId;//录音Id
        private String fileName;//录音文件名
        /**
         * The int fields default to 0 when the reply omits them, so a missing time reads as 0:00
         * and a missing repeat as 0.
         */
        private int hour;//小时
        private int minute;//分钟
        /**
         * Kept as the raw string from the reply; nothing here checks or builds it.
         */
        private String playUrl;//录音地址
        /**
         * Stored as a plain int; how it encodes days of the week is up to the code that reads it.
         */
        private int repeat;//每周重复

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public int getRepeat() {
            return repeat;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }
    }
}
