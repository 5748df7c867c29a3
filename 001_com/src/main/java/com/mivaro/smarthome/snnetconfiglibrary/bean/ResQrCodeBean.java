/*
 * Response envelope for a QR code request: code, desc and time strings plus one nested DataBean
 * holding the code's address, the bind information and the expiry. Both classes only hold values;
 * nothing here fetches, renders or expires the code.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

public class ResQrCodeBean {

    private String code;
    private DataBean data;
    private String desc;
    private String time;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Static nested class, so a parser can create it without an outer instance.
     */
    public static class DataBean {

        private String qrCodeUrl;
        private String bindInfo;
        /**
         * Both expiry forms, seconds and a time, are held as text. Callers must parse them, so a
         * non-numeric expireSecond fails only at that point, not when the response is read.
         */
        private String expireSecond;
        private String expireTime;

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }

        public String getBindInfo() {
            return bindInfo;
        }

        public String getExpireSecond() {
            return expireSecond;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setQrCodeUrl(String qrCodeUrl) {
            this.qrCodeUrl = qrCodeUrl;
        }

        public void setBindInfo(String bindInfo) {
            this.bindInfo = bindInfo;
        }

        public void setExpireSecond(String expireSecond) {
            this.expireSecond = expireSecond;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }
    }
}
