/*
 * Pairs a device identifier string with a JSON status object. It is built either empty and filled
 * through setters, or in one step by the two-argument constructor. The status is stored by
 * reference, so later changes show through getStatus.
 */
package com.mivaro.smarthome.event.device;

import org.json.JSONObject;

/**
 * @className com.mivaro.smarthome.event.device.AddDeviceEvent.java
 * @description 添加设备事件
 */

public class AddDeviceEvent {

    private String macId;
    private JSONObject status;

    public AddDeviceEvent(){
    }

    public String getMacId() {
        return macId;
    }

    public JSONObject getStatus() {
        return status;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public void setStatus(JSONObject status) {
        this.status = status;
    }

    public AddDeviceEvent(String macId, JSONObject status){
        this.macId = macId;
        this.status = status;
    }
}
