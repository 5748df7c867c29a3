/*
 * Field-less request sent under the key smartlink_errinfo_get_req. buildRequest wraps this
 * object's JSON, and toString shows only the sn read through getSn.
 */
package com.galdarix.uhome.device.request;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.uhome.protocol.message.QueueItemTask;

public class SmartLinkErrInfoGetReq extends QueueItemTask {

    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("smartlink_errinfo_get_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "SmartLinkErrInfoGetReq{" +
                "sn=" + getSn() +
                "}";
    }

}
