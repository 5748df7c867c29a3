/*
 * Two-level plain bean. The outer object carries string code, desc and time values plus a list of
 * entries, and each entry is a nested static bean holding mixed string and int values. Nothing
 * here fills, validates or interprets any value; the class only stores and returns what its
 * setters receive.
 */
package com.smarthome.puretownlock.password.bean;

import java.util.List;

/**
 * The outer code is a String while each entry's code is an int, so the two cannot be compared
 * directly without converting one of them.
 */
public class PuretownResponseBean {

    private String code;
    private String desc;
    private String time;
    /**
     * Null until setData runs. The getter returns the same list reference the setter stored, so a
     * change made through either side is seen by the other.
     */
    private List<PuretownDataResponseBean> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public List<PuretownDataResponseBean> getData() {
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

    public void setData(List<PuretownDataResponseBean> data) {
        this.data = data;
    }

    /**
     * Static, so entries can be created without an outer instance, and each entry is independent
     * of the outer bean's code, desc and time.
     */
    public static class PuretownDataResponseBean {

        private String alias;
        /**
         * The int fields (code, familyId, id, num) default to 0 when never set, so a real 0 cannot
         * be told apart from an absent value. The string fields default to null.
         */
        private int code;
        private String deviceId;
        private int familyId;
        private int id;
        private String modelId;
        private int num;
        private String policy;
        private String statusTime;
        private String tempPass;
        private String type;
        private String updateTime;
        private String userId;

        public String getAlias() {
            return alias;
        }

        public int getCode() {
            return code;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getFamilyId() {
            return familyId;
        }

        public int getId() {
            return id;
        }

        public String getModelId() {
            return modelId;
        }

        public int getNum() {
            return num;
        }

        public String getPolicy() {
            return policy;
        }

        public String getStatusTime() {
            return statusTime;
        }

        public String getTempPass() {
            return tempPass;
        }

        public String getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setFamilyId(int familyId) {
            this.familyId = familyId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public void setStatusTime(String statusTime) {
            this.statusTime = statusTime;
        }

        public void setTempPass(String tempPass) {
            this.tempPass = tempPass;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
