/*
 * Request to connect to one device, identified by the id kept in BasicDeviceReq and sent as JSON
 * under the key device_connect_req.
 */
package com.galdarix.uhome.device.request;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;

/**
 * 设备连接动作
 */
public class DeviceConnectReq extends BasicDeviceReq {
    //构造函数
    public DeviceConnectReq() {
        super();
    }

    //构造函数
    public DeviceConnectReq(String devId) {
        // Hands the id to the base constructor, which assigns it without the empty check done by
        // setDevId.
        super(devId);
    }

    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("device_connect_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "DeviceConnectReq{" +
                "sn=" + getSn() +
                ", devId=" + getDevId() +
                "}";
    }

}
