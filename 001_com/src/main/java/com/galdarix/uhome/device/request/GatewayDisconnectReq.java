/*
 * Request to disconnect from a gateway, carrying only the token, sent as JSON under the key
 * gateway_disconnect_req.
 */
package com.galdarix.uhome.device.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.message.QueueItemTask;

/**
 * 网关断连请求
 */
public class GatewayDisconnectReq extends QueueItemTask {

    @JsonField(name = "token")
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        // Null or empty tokens throw, so token is either unset (null) or non-empty. buildRequest
        // does not check that it was ever set.
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("token should not be null");
        }
        this.token = token;
    }

    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("gateway_disconnect_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "GatewayDisconnectReq{" +
                "sn=" + getSn() +
                ", token=" + token +
                "}";
    }

}
