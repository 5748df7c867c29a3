/*
 * A plain holder for the client details that the bridge's getClientInfo fills in and serializes
 * with GsonUtils.toJson before handing the JSON to the page's callback. Every field is a String
 * with a matching getter and setter, and nothing is checked or converted on the way in or out.
 */
package com.mivaro.smarthome.utils.snsmarthomejsbridge;

/**
 * 手机参数信息
 *
 */
public class PhoneInfo {
    private String appChannel;
    /**
     * getClientInfo always sets this to the fixed value "1", as it does for sysType.
     */
    private String appType;
    private String appVersion;
    private String loginId;
    private String mobileId;
    private String mobileIp;
    private String mobileType;
    /**
     * getClientInfo does not look this up; it sets a fixed text telling the page to read it from
     * its URL.
     */
    private String modelId;
    private String netType;
    /**
     * getClientInfo fills this from StateInfoUtil.getUTF8Position rather than from a raw position
     * value.
     */
    private String position;
    private String sysType;
    private String sysVersion;
    private String userId;

    /**
     * Getters return whatever the last setter stored, so any field never set stays null and no
     * default replaces it.
     */
    public String getAppChannel() {
        return appChannel;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getMobileIp() {
        return mobileIp;
    }

    public String getMobileType() {
        return mobileType;
    }

    public String getModelId() {
        return modelId;
    }

    public String getNetType() {
        return netType;
    }

    public String getPosition() {
        return position;
    }

    public String getSysType() {
        return sysType;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setMobileIp(String mobileIp) {
        this.mobileIp = mobileIp;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSysType(String sysType) {
        this.sysType = sysType;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
