/*
 * Holds a device id and a content string, both null until their setters run, and shows them in
 * toString.
 */
package com.mivaro.smarthome.event.device;

/**
 * @className com.mivaro.smarthome.event.device.DeleteDeviceEvent.java
 * @description 删除设备事件
 */

public class DeleteDeviceEvent {

    private String deviceid;
    private String content;

    public String getContent() {
        return content;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, so a null prints as 'null' and an empty string
        // as '', e.g. DeleteDeviceEvent{deviceid='a1', content='null'}.
        return "DeleteDeviceEvent{" +
                "deviceid='" + deviceid + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
