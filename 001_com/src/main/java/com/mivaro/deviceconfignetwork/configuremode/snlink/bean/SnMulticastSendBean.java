package com.mivaro.deviceconfignetwork.configuremode.snlink.bean;

/** The Base64 SSID and password that SuningUdpLink sends as JSON in its multicast frames. */
public class SnMulticastSendBean {
    private String ssid;
    private String pwd;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
