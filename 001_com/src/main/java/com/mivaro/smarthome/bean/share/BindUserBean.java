package com.mivaro.smarthome.bean.share;

import java.io.Serializable;

/** A user a device is shared with: who, their picture, since when, and whether they control it ("1"). */
public class BindUserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String headUrl;
    private String activeTime;
    private String bindFlag;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public String getBindFlag() {
        return bindFlag;
    }
}
