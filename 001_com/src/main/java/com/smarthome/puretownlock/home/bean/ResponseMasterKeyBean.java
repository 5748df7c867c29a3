/*
 * Models a response whose payload ties one deviceId to a list of code and customConfig string
 * pairs. The outer bean holds code, desc and time beside data. DataBean holds the device and the
 * list, and each DeviceCustomConfigBean holds one pair. A caller reaches an entry through
 * getData() and then getDeviceCustomConfig(), and either one returns null if it was never set.
 */
package com.smarthome.puretownlock.home.bean;

import java.util.List;

public class ResponseMasterKeyBean {

    private String code;
    private String desc;
    private String time;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String deviceId;
        private List<DeviceCustomConfigBean> deviceCustomConfig;

        public String getDeviceId() {
            return deviceId;
        }

        /**
         * Returns the stored list reference itself, not a copy, so changes the caller makes show
         * through this bean.
         */
        public List<DeviceCustomConfigBean> getDeviceCustomConfig() {
            return deviceCustomConfig;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceCustomConfig(List<DeviceCustomConfigBean> deviceCustomConfig) {
            this.deviceCustomConfig = deviceCustomConfig;
        }

        /**
         * Both fields are free-form strings, and nothing here links a code to the format of its
         * customConfig.
         */
        public static class DeviceCustomConfigBean {

            private String code;
            private String customConfig;

            public String getCode() {
                return code;
            }

            public String getCustomConfig() {
                return customConfig;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setCustomConfig(String customConfig) {
                this.customConfig = customConfig;
            }
        }
    }
}
