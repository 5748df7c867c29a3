/*
 * Holds an mcId string and a JSON status object. The no-argument constructor leaves both null, and
 * the other constructor sets both at once. Setters replace values without checks, and the status
 * object is kept by reference.
 */
package com.mivaro.smarthome.event.device;

import org.json.JSONObject;

/**
 * @className com.mivaro.smarthome.event.device.AlreadyBindEvent.java
 * @description 设备已绑定事件
 */

public class AlreadyBindEvent {

    private String mcId;
    private JSONObject status;

    public AlreadyBindEvent(){
    }

    public String getMcId() {
        return mcId;
    }

    public JSONObject getStatus() {
        return status;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setStatus(JSONObject status) {
        this.status = status;
    }

    public AlreadyBindEvent(String mcId, JSONObject status){
        this.mcId = mcId;
        this.status = status;
    }
}
