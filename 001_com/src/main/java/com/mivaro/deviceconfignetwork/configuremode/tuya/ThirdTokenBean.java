/*
 * Holds the response data of the token request, filled from JSON by TuyaTokenChain. The chain
 * reads only token and data.assembleToken, and it continues only when both are non-blank.
 */
package com.mivaro.deviceconfignetwork.configuremode.tuya;

import java.io.Serializable;

public class ThirdTokenBean implements Serializable {

    private String code;
    private String srvTime;
    private String desc;
    private String token;
    private DataBean data;

    public ThirdTokenBean() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSrvTime() {
        return srvTime;
    }

    public void setSrvTime(String srvTime) {
        this.srvTime = srvTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This nested data object carries the assembled token, which TuyaTokenChain forwards as the
     * first argument to the next step.
     */
    public static class DataBean {
        private String assembleToken;

        public String getAssembleToken() {
            return assembleToken;
        }

        public void setAssembleToken(String assembleToken) {
            this.assembleToken = assembleToken;
        }
    }
}
