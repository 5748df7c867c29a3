/*
 * Plain carrier for one event: a device id, an integer code, a payload and a play id, held in
 * public fields with matching getters and setters. Receivers use the code to tell which payload
 * type to expect.
 */
package com.galsania.avlib.bean;

public class EventMessage {

    public String deviceId;
    public Integer code;
    public Object data;
    public String playId;

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getPlayId() {
        return playId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }
}
