// Stand-in for the Evrivex device SDK's configuration step (vendor jar, not served): step number,
// command sent to the device, and the CodeName of the device's acknowledgement.
package com.evrivex.device_sdk.entity;

public class FirstData {
    private final String index;
    private final String content;
    private final String contentAck_CodeName;
    private final String state;

    public FirstData(String index, String content, String contentAck_CodeName, String state) {
        this.index = index;
        this.content = content;
        this.contentAck_CodeName = contentAck_CodeName;
        this.state = state;
    }

    public String getIndex() {
        return index;
    }

    public String getContent() {
        return content;
    }

    public String getContentAck_CodeName() {
        return contentAck_CodeName;
    }

    public String getState() {
        return state;
    }
}
