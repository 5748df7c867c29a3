/*
 * Reads the server's handshake result from key R. When the message is dispatched, it acts on that
 * result through the shared PushConnManager: it either marks the handshake done, or drops the
 * token and starts the service again.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import android.content.Context;
import android.content.Intent;

import com.mivaro.cloud.push.pushservice.PushConnManager;
import com.mivaro.cloud.push.pushservice.PushService;
import com.mivaro.cloud.push.pushservice.TokenRequestManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to the handshake: 20 accepts it (heartbeats may start); 40 and 41 refuse the
 * token, which is dropped, and the service starts over (a new token, then a new connection).
 */
public class HandshakeResponse extends DeviceMessage {
    private static final String RESULT_KEY = "R";

    private int result;

    @Override
    protected Type getType() {
        return Type.HSR;
    }

    @Override
    protected JSONObject to() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(RESULT_KEY, result);
        return json;
    }

    /**
     * getInt makes R required, so a missing or non-numeric R throws JSONException.
     */
    @Override
    protected void from(JSONObject jsonObject) throws JSONException {
        result = jsonObject.getInt(RESULT_KEY);
    }

    public int getResult() {
        return result;
    }

    @Override
    public void dispatch() {
        super.dispatch();
        LogUtil.i(TAG, "收到握手回应: " + result);
        PushConnManager manager = PushConnManager.getInstance();
        switch (result) {
            case 20:
                manager.setHandshakeSuc(true);
                break;
            // The token is cleared before the connection stops and before the service is started
            // again, so the start that follows no longer has the refused token.
            case 40:
            case 41:
                TokenRequestManager.getInstance().setChannelToken(null);
                manager.stop();
                // With no context nothing is restarted, but the token is still cleared and the
                // connection still stopped.
                Context context = manager.getContext();
                if (context != null) {
                    Intent serviceIntent = new Intent("com.mivaro.cloud.push.pushservice.action.START");
                    // setClass makes the intent explicit, so only PushService receives this START
                    // action.
                    serviceIntent.setClass(context, PushService.class);
                    context.startService(serviceIntent);
                }
                break;
            // Any other result leaves the handshake flag as it was.
            default:
                break;
        }
    }

    @Override
    public String toString() {
        return HandshakeResponse.class.getSimpleName() + " result=" + result;
    }
}
