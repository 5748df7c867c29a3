/*
 * Plain holder for three string values with getters and setters; nothing here fills, parses or
 * checks them.
 */
package com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.bean;

public class LeChangeQRCode {
    /**
     * All three stay null until set.
     */
    private String strSN;
    private String strRD;
    private String strDT;

    public String getStrDT() {
        return strDT;
    }

    public String getStrRD() {
        return strRD;
    }

    public String getStrSN() {
        return strSN;
    }

    public void setStrDT(String strDT) {
        this.strDT = strDT;
    }

    public void setStrRD(String strRD) {
        this.strRD = strRD;
    }

    public void setStrSN(String strSN) {
        this.strSN = strSN;
    }
}
