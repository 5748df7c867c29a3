/*
 * Carries the current user's account, uuid and authentication token, along with the
 * message-channel accid and token, as plain strings. It implements Serializable and holds only
 * String fields, so Java object serialization can write an instance whole.
 */
package com.mivaro.communicatemodule.bean;

import java.io.Serializable;

public class CommUserInfo implements Serializable {

    /**用户账号*/
    private String user_account;
    /**消息通道用户token*/
    private String user_netease_token;
    /**消息通道用户名*/
    private String user_accid;
    /**用户id*/
    private String user_uuid;
    /**认证token*/
    private String aut_token;

    public String getAut_token() {
        return aut_token;
    }

    public String getUser_accid() {
        return user_accid;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getUser_netease_token() {
        return user_netease_token;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setAut_token(String aut_token) {
        this.aut_token = aut_token;
    }

    public void setUser_accid(String user_accid) {
        this.user_accid = user_accid;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setUser_netease_token(String user_netease_token) {
        this.user_netease_token = user_netease_token;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }
}
