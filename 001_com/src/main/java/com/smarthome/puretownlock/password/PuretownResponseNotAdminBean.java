/*
 * Holds a reply in which a top-level code, desc and time wrap a data object with an authority
 * string and a result list of password entries. Each ResultBean has the owner's alias and userId,
 * device and model ids, numeric code, num, id and familyId, a policy string, a temporary password,
 * a type, and status and update times. Only getters and setters are defined; nothing here parses
 * policy or checks code.
 */
package com.smarthome.puretownlock.password;

import java.util.List;

public class PuretownResponseNotAdminBean {

    /**
     * The outer code is a String, while each ResultBean's code is an int.
     */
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

    public static class DataBean {

        private String authority;
        /**
         * result stays null rather than empty when nothing sets it, so callers must check it
         * before iterating.
         */
        private List<ResultBean> result;

        public String getAuthority() {
            return authority;
        }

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

            private String alias;
            /**
             * The int fields code, familyId, id and num are 0 when never set, which cannot be told
             * apart from a real 0.
             */
            private int code;
            private String deviceId;
            /**
             * familyId is an int here, whereas the request bodies built in PuretownPasswordModel
             * send familyId as a string.
             */
            private int familyId;
            private int id;
            private String modelId;
            private int num;
            /**
             * policy is held as a string, not as a nested object; its inner fields must be parsed
             * separately, as PuretownPasswordModel does for its own reply bean.
             */
            private String policy;
            /**
             * statusTime and updateTime are kept as strings, and no date parsing happens here.
             */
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
}
