/*
 * Holds five text fields filled through setters, and unset fields stay null. Because the body is
 * sent as JSON, the field names serve as its keys, so renaming a field changes the request.
 */
package com.mivaro.smarthome.userpromotion.bean;

/**
 * 运营商邀请码记录请求Bean, sent as JSON.
 */
public class PromotionInviteReq {
    private String deviceId;
    private String clientType;
    private String inviteCode;
    private String userName;
    private String channelNo;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }
}
