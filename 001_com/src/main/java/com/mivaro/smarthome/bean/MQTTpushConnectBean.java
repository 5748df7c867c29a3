/*
 * Pairs an mcId string with a status typed as Object, so status can hold any value and callers
 * must check its runtime type before casting it.
 */
package com.mivaro.smarthome.bean;

public class MQTTpushConnectBean {

    private String mcId;
    private Object status;

    public String getMcId() {
        return mcId;
    }

    public Object getStatus() {
        return status;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setStatus(Object status) {
        this.status = status;
    }
}
