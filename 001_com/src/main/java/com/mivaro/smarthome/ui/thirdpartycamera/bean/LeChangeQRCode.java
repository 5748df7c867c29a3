/*
 * Holds the three values read from a camera QR code: serial number, device type and access code.
 * Each starts null and is stored and returned unchanged through plain getters and setters.
 */
package com.mivaro.smarthome.ui.thirdpartycamera.bean;

/**
 * 乐橙二维码bean
 */
public class LeChangeQRCode {
    private String strSN;//设备序列号
    private String strDT;//设备类型
    private String strRD;//设备接入码

    public LeChangeQRCode() {

    }

    public String getStrSN() {
        return strSN;
    }

    public void setStrSN(String strSN) {
        this.strSN = strSN;
    }

    public String getStrDT() {
        return strDT;
    }

    public void setStrDT(String strDT) {
        this.strDT = strDT;
    }

    public String getStrRD() {
        return strRD;
    }

    public void setStrRD(String strRD) {
        this.strRD = strRD;
    }
}
