/*
 * Holds mcId and messageType as strings, set and read through plain accessors with no validation.
 */
package com.mivaro.smarthome.bean;

/**
 * Kuda的推送CONTENT的类
 */
public class KudaContent  {
    private String mcId;
    private String messageType;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
