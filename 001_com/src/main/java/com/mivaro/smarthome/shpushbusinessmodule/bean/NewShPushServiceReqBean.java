/*
 * Serializable request holding the last message sync time and a user token; serialVersionUID is
 * fixed at 1, so serialized forms stay compatible while the fields are unchanged.
 */
package com.mivaro.smarthome.shpushbusinessmodule.bean;

import java.io.Serializable;

/**
 * 功能描述：智能家居推送服务注册或续用请求bean
 */
public class NewShPushServiceReqBean implements Serializable {

    private static final long serialVersionUID = 1;

    private long syncTime; // 上次消息同步时间
    private String token; // 智能家居用户cookie

    public long getSyncTime() {
        return syncTime;
    }

    public String getToken() {
        return token;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
