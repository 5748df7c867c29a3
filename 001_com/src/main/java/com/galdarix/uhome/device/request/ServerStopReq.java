/*
 * Request to stop the service. It adds no fields, so buildRequest wraps this object's JSON under
 * server_stop_req, and toString shows only the sn.
 */
package com.galdarix.uhome.device.request;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.uhome.protocol.message.QueueItemTask;

/**
 * 停止服务请求
 */
public class ServerStopReq extends QueueItemTask {
    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("server_stop_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "ServerStopReq{" +
                "sn=" + getSn() +
                "}";
    }
}
