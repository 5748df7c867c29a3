/*
 * A Serializable holder for the registration reply: a code, a message and a nested data object
 * that carries the assigned user id. It has no logic beyond accessors.
 */
package com.mivaro.wjacamera.bean.response;

import java.io.Serializable;

/**
 * The reply to the Wja user registration: the user id the camera platform gave.
 */
public class RegisterWjaResponse implements Serializable {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can exist without an outer reply instance, and Serializable, so the whole
     * reply serializes along with it.
     */
    public static class DataBean implements Serializable {
        private String wjaUserId;

        public String getWjaUserId() {
            return wjaUserId;
        }

        public void setWjaUserId(String wjaUserId) {
            this.wjaUserId = wjaUserId;
        }
    }
}
