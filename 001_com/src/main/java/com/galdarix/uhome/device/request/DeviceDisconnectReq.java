/*
 * Request to disconnect one device, identified by the id kept in BasicDeviceReq and sent as JSON
 * under the key device_disconnect_req.
 */
package com.galdarix.uhome.device.request;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;

/**
 * 设备断连动作
 */
public class DeviceDisconnectReq extends BasicDeviceReq {
    //构造函数
    public DeviceDisconnectReq() {
        super();
    }

    //构造函数
    public DeviceDisconnectReq(String devId) {
        // Goes through setDevId, so a null or empty id throws IllegalArgumentException here,
        // unlike the DeviceConnectReq constructor.
        setDevId(devId);
    }

    //构建请求
    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("device_disconnect_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "DeviceDisconnectReq{" +
                "sn=" + getSn() +
                ", devId=" + getDevId() +
                "}";
    }

}
