/*
 * Models a response envelope: a code, a message and a time, all kept as strings, plus a nested
 * data object. That object holds a device id and a list of config entries whose type is declared
 * inside it. The shape matches DataBean and the top-level DeviceCustomConfigBean, but the types
 * are separate. Moving data between the two models takes a field-by-field copy.
 */
package com.garlaza.bean;

import java.util.List;

public class ResponseMasterKeyBean {

    /**
     * Kept as text, so checking for success means comparing strings; no numeric parsing happens in
     * this class.
     */
    private String responseCode;
    private String responseMsg;
    /**
     * Null until set; callers reading getResponseData() must handle a response that carries no
     * data object.
     */
    private ResponseDataBean responseData;
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public ResponseDataBean getResponseData() {
        return responseData;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseData(ResponseDataBean responseData) {
        this.responseData = responseData;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Declared static, so an instance can be created without an enclosing ResponseMasterKeyBean;
     * the outer bean only links to it through setResponseData.
     */
    public static class ResponseDataBean {

        private String deviceId;
        /**
         * Within this class, DeviceCustomConfigBean means the nested member class below, not
         * com.garlaza.bean.DeviceCustomConfigBean. The member class shadows the same-package type,
         * so the two lists cannot be assigned to each other.
         */
        private List<DeviceCustomConfigBean> deviceCustomConfig;

        /**
         * Returns the list reference held by this object, so edits made through it change this
         * bean's contents directly.
         */
        public List<DeviceCustomConfigBean> getDeviceCustomConfig() {
            return deviceCustomConfig;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceCustomConfig(List<DeviceCustomConfigBean> deviceCustomConfig) {
            this.deviceCustomConfig = deviceCustomConfig;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * Has the same four string fields as com.garlaza.bean.DeviceCustomConfigBean, only
         * declared in a different order, and nothing here links or converts the two types.
         */
        public static class DeviceCustomConfigBean {

            private String customConfig;
            private String code;
            private String name;
            private String deviceId;

            public String getCustomConfig() {
                return customConfig;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public void setCustomConfig(String customConfig) {
                this.customConfig = customConfig;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }
        }
    }
}
