package com.mivaro.smarthome.mqttpush;

/**
 * A smart-circle message pushed over MQTT: its id, text, kind (501-507: comment, reply, follow, ...) and
 * when it was pushed.
 */
public class PushMessage4Circle {

    private String id;
    private String content;
    private int type;
    private long pushTime;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public long getPushTime() {
        return pushTime;
    }
}
