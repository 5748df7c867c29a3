/*
 * Handles the server's reply to a connection request, business type "0001". It reads retCode from
 * the body and reports the outcome through the event notifier and the push manager's init result.
 * Only incoming responses are handled; requests fall to the empty base method.
 */
package com.mivaro.shlinepush.service.biz.iml;

import android.content.Context;
import android.util.Log;

import com.mivaro.shlinepush.event.ConnectAction;
import com.mivaro.shlinepush.event.EventNotifier;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.shlinepush.service.biz.AbstractBusiness;
import com.mivaro.shlinepush.socket.core.Packet;
import com.mivaro.shlinepush.utils.LogX;

import java.util.Map;

/**
 * 建立连接业务处理类 <p/>
 * 描述 ConnectionBusiness.java
 */
public class ConnectionBusiness extends AbstractBusiness {
    private static final String TAG = "ConnectionBusiness";

    public ConnectionBusiness(Context context) {
        super(context);
    }

    @Override
    public void response(Packet<Map<String, ?>> packet) {
        if (packet == null) {
            LogX.w(TAG, "_fun#response: packet is null!");
            return;
        }
        Map<String, ?> body = packet.getBody();
        if (body == null) {
            LogX.w(TAG, "_fun#response: body is null!");
            return;
        }
        // The cast assumes retCode is a String. A missing key yields null, which falls to the
        // final branch and is reported as a failure with "null" in the event text.
        String resultCode = (String) body.get("retCode");

        // Only "10001" counts as success and reports true to the manager.
        if ("10001".equals(resultCode)) {
            Log.e(TAG, "_fun#response: connection success");
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_SUCCESS, "10001 success");
            ShPushLineManager.getInstance().ShPushInitResult(true);
        } else if ("10004".equals(resultCode)) {
            Log.e(TAG, "_fun#response: 10004");
            ShPushLineManager.getInstance().ShPushInitResult(false);
        } else if ("403".equals(resultCode)) {
            Log.e(TAG, "_fun#response: 403");
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_NO_PERMISSION, "403 no permission");
            ShPushLineManager.getInstance().ShPushInitResult(false);
        } else {
            Log.e(TAG, "_fun#response: connection failed resultCode = " + resultCode);
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, resultCode + " error ");
            ShPushLineManager.getInstance().ShPushInitResult(false);
        }
    }

    @Override
    public String getBizType() {
        return "0001";
    }

}
