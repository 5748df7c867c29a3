package com.mivaro.smarthome.bean;

/** The body of a token request for a third-party device (camera or Midea appliance), sent as JSON. */
public class GetTokenReqBean {
    private String deviceId;
    private String phoneNum;
    private String deviceTypeId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }
}
