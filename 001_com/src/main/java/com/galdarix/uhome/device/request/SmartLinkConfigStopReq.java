/*
 * Field-less request whose buildRequest wraps this object's JSON under smartlink_config_stop_req.
 * toString shows only the sn read through getSn.
 */
package com.galdarix.uhome.device.request;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.uhome.protocol.message.QueueItemTask;

//停止发送SmartLink信号
public class SmartLinkConfigStopReq extends QueueItemTask {
    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("smartlink_config_stop_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "SmartLinkConfigStopReq{" +
                "sn=" + getSn() +
                "}";
    }

}
