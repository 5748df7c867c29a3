/*
 * Holds a version-query reply as a code and message plus a nested DataBean with the current and
 * latest version, an update description and an update status, all kept as strings. It has getters
 * and setters only; nothing here compares versions or interprets the status or code.
 */
package com.mivaro.wjacamera.services.bean.version;

import java.io.Serializable;

public class WjaVersionQueryResponse implements Serializable {

    private String code;
    private String message;
    /**
     * May be null; every version field is reached through it.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Its field names use underscores, unlike the outer class's camelCase fields, and its getters
     * and setters keep the same underscore spelling.
     */
    public static class DataBean {

        private String current_version;
        private String latest_version;
        private String update_description;
        private String update_status;

        public String getCurrent_version() {
            return current_version;
        }

        public void setCurrent_version(String current_version) {
            this.current_version = current_version;
        }

        public String getLatest_version() {
            return latest_version;
        }

        public void setLatest_version(String latest_version) {
            this.latest_version = latest_version;
        }

        public String getUpdate_description() {
            return update_description;
        }

        public void setUpdate_description(String update_description) {
            this.update_description = update_description;
        }

        public String getUpdate_status() {
            return update_status;
        }

        public void setUpdate_status(String update_status) {
            this.update_status = update_status;
        }
    }

}
