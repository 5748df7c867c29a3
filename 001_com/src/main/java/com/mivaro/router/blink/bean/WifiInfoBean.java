package com.mivaro.router.blink.bean;

/** The router's Wi-Fi settings reply (C_DATA of C6/C1): its SSID, channel, bandwidth and result. */
public class WifiInfoBean {
    private String ssid;
    private String channel;
    private String bw;
    private String result;

    public String getSsid() {
        return ssid;
    }

    public String getChannel() {
        return channel;
    }

    public String getBw() {
        return bw;
    }

    public String getResult() {
        return result;
    }
}
