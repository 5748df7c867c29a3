/*
 * Holds the response to a camera model ID query: a code, description and time around a nested
 * DataBean, which carries a model ID and the matching third-party model ID and name. It has plain
 * getters and setters with no validation or defaults, so any field, including data, is null if it
 * was never set.
 */
package com.mivaro.scancode.hps.bean;

public class QueryCameraModelIdResponse {

    private String code;
    private String desc;
    private DataBean data;
    private String time;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public DataBean getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Payload of the response. It is static, so it can be created without an outer instance, and
     * each of its three values is kept as the string that was set.
     */
    public static class DataBean {

        private String modelId;
        private String thirdPartyModelId;
        private String thirdPartyModelName;

        public String getModelId() {
            return modelId;
        }

        public String getThirdPartyModelId() {
            return thirdPartyModelId;
        }

        public String getThirdPartyModelName() {
            return thirdPartyModelName;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public void setThirdPartyModelId(String thirdPartyModelId) {
            this.thirdPartyModelId = thirdPartyModelId;
        }

        public void setThirdPartyModelName(String thirdPartyModelName) {
            this.thirdPartyModelName = thirdPartyModelName;
        }
    }
}
