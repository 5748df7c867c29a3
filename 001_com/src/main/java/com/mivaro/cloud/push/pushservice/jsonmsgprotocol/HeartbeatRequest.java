package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import org.json.JSONException;
import org.json.JSONObject;

/** The heartbeat the device sends on the open connection; the server answers with a HeartbeatResponse. */
public class HeartbeatRequest extends DeviceMessage {

    @Override
    protected Type getType() {
        return Type.HB;
    }

    @Override
    protected JSONObject to() throws JSONException {
        return new JSONObject();
    }

    @Override
    protected void from(JSONObject jsonObject) throws JSONException {
    }

    @Override
    public String toString() {
        return HeartbeatRequest.class.getSimpleName();
    }
}
