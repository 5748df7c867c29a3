/*
 * Models a response that lists entries under a single authority string. The outer bean holds code,
 * desc, time and data. DataBean holds authority plus a list of ResultBean, and each ResultBean
 * holds one entry's fields. The outer code is a String, but ResultBean's code, familyId, num and
 * id are primitive ints. They read as 0 when absent instead of null, so an unset value cannot be
 * told apart from a real 0.
 */
package com.smarthome.puretownlock.home.bean;

import java.util.List;

public class ResponseNotAdminPwdBean {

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

        /**
         * Kept as an unparsed String, and this class fixes no set of allowed values for it.
         */
        private String authority;
        private List<ResultBean> result;

        public String getAuthority() {
            return authority;
        }

        /**
         * Returns the stored list reference, or null when it was never set, so code that iterates
         * it needs a null check first.
         */
        public List<ResultBean> getResult() {
            return result;
        }

        public void setAuthority(String authority) {
            this.authority = authority;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public static class ResultBean {

            /**
             * An int, whereas the outer bean's code is a String, so comparing the two needs a
             * conversion.
             */
            private int code;
            /**
             * An int here, while RequestNotAdminPwdBean and RequestGetReportedDataContentBean
             * carry familyId as a String, so matching them means converting one side.
             */
            private int familyId;
            private String tempPass;
            private String userId;
            private String alias;
            private String policy;
            /**
             * updateTime and statusTime are plain strings with no date parsing, so sorting them is
             * textual.
             */
            private String updateTime;
            private String deviceId;
            private String modelId;
            /**
             * num and id are ints, so neither can hold a value above 2147483647.
             */
            private int num;
            private int id;
            private String statusTime;
            private String type;

            public int getCode() {
                return code;
            }

            public int getFamilyId() {
                return familyId;
            }

            public String getTempPass() {
                return tempPass;
            }

            public String getUserId() {
                return userId;
            }

            public String getAlias() {
                return alias;
            }

            public String getPolicy() {
                return policy;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public String getModelId() {
                return modelId;
            }

            public int getNum() {
                return num;
            }

            public int getId() {
                return id;
            }

            public String getStatusTime() {
                return statusTime;
            }

            public String getType() {
                return type;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setFamilyId(int familyId) {
                this.familyId = familyId;
            }

            public void setTempPass(String tempPass) {
                this.tempPass = tempPass;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setPolicy(String policy) {
                this.policy = policy;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setModelId(String modelId) {
                this.modelId = modelId;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setStatusTime(String statusTime) {
                this.statusTime = statusTime;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
