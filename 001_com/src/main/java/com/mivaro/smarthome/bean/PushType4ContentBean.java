package com.mivaro.smarthome.bean;

/**
 * The content of a type-4 push (a device fault to be repaired): the device's id, the message's title and
 * body, and the fault's text.
 */
public class PushType4ContentBean {

    private String modId;
    private String title;
    private String body;
    private String errorMsg;

    public String getModId() {
        return modId;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
