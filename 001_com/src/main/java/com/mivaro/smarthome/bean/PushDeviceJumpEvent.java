/*
 * Carries a device id and a message id as two strings. The constructor sets both, setters can
 * replace either, and the class has no behaviour of its own.
 */
package com.mivaro.smarthome.bean;

public class PushDeviceJumpEvent {

    private String deviceId;
    private String msgId;

    public PushDeviceJumpEvent(String deviceId, String msgId) {
        this.deviceId = deviceId;
        this.msgId = msgId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
