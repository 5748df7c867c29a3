package com.mivaro.smarthome.bean;

/**
 * A type-4 MQTT push handed on to the push message receiver: its content, when it was pushed, its type
 * and the user it is for.
 */
public class PushType7ContentBean {

    private PushType4ContentBean content;
    private long pushTime;
    private String type;
    private String userId;

    public void setContent(PushType4ContentBean content) {
        this.content = content;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
