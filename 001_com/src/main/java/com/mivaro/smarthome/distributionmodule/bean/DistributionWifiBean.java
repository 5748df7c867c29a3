package com.mivaro.smarthome.distributionmodule.bean;

/**
 * One network of the device's Wi-Fi scan: ssid, its signal (rssi, 0-100), authentication ("OPEN", ...) and
 * encryption ("NONE", ...); checked marks the one chosen in the list.
 */
public class DistributionWifiBean {
    private String ssid;
    private String rssi;
    private String auth;
    private String enc;
    private boolean checked;

    public String getSsid() {
        return ssid;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getAuth() {
        return auth;
    }

    public String getEnc() {
        return enc;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
