/*
 * Heartbeat acknowledgement from the server: it carries no fields beyond the type key, reads
 * nothing when decoded, and on dispatch only logs that the heartbeat arrived.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import com.mivaro.cloud.push.pushservice.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatResponse extends DeviceMessage {

    @Override
    protected Type getType() {
        return Type.HBR;
    }

    @Override
    protected JSONObject to() throws JSONException {
        // Empty body, so encode emits only {"T":"HBR"}.
        return new JSONObject();
    }

    @Override
    protected void from(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public void dispatch() {
        super.dispatch();
        LogUtil.i(TAG, "服务器已经成功收到心跳包信息...");
    }

    @Override
    public String toString() {
        return HeartbeatResponse.class.getSimpleName();
    }

}
