/*
 * Holds a client type and a version number as two strings; neither has a default or a check, so
 * each stays null until its setter runs.
 */
package com.mivaro.smarthome.bean;

public class QueryShopRnBean {
    private String clientType;
    private String versionNum;

    public String getClientType() {
        return clientType;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
