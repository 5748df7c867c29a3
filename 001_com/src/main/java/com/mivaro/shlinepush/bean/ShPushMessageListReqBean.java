/*
 * A serializable request for the push-message list that carries a token and a sync time. syncTime
 * is 0 until it is set.
 */
package com.mivaro.shlinepush.bean;

import java.io.Serializable;

/**
 * @describe : Push消息接收列表请求
 */
public class ShPushMessageListReqBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String token;
    private long syncTime;

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


}
