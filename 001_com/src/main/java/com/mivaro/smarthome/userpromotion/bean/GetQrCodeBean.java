/*
 * Holds a response made of a code, a description, a time string and a nested DataBean with area
 * name, person number, QR code and user code. All values apart from data are strings, none has a
 * default, and the setters store what they are given without checks, so any field left unset stays
 * null.
 */
package com.mivaro.smarthome.userpromotion.bean;

/**
 * 获取二维码Bean
 */

public class GetQrCodeBean {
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
     * Static, so instances can be created and set independently of any enclosing GetQrCodeBean
     * object.
     */
    public static class DataBean {
        private String areaName;
        private String personNo;
        private String qrCode;
        private String userCode;

        public String getAreaName() {
            return areaName;
        }

        public String getPersonNo() {
            return personNo;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setPersonNo(String personNo) {
            this.personNo = personNo;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }
    }
}
