/*
 * Holds a text, an integer message type, a selection flag and an optional list of SmartDeviceInfo,
 * all with plain accessors; nothing here gives msgType values a meaning or validates them.
 */
package com.mivaro.smarthome.voicemodule.bean;

import com.mivaro.smarthome.db.model.SmartDeviceInfo;

import java.util.List;

public class VoiceMsgEntity {
    private String text;
    private int msgType;
    /**
     * Starts false; it is read through isChoosed() and set through setChoosed().
     */
    private boolean isChoosed=false;
    private List<SmartDeviceInfo> list;

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public List<SmartDeviceInfo> getList() {
        return list;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getText() {
        return text;
    }

    public void setList(List<SmartDeviceInfo> list) {
        this.list = list;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setText(String text) {
        this.text = text;
    }
}
