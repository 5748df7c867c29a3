/*
 * Handles heartbeat messages, business type "0002". A heartbeat request from the server is
 * answered with a type "2" packet that reuses the request's ID, and a heartbeat response marks the
 * connection established. sendHeart builds a packet with no body and sends it through ChatManager.
 * Only packets of a type other than "2" get heartListener, whose failure callback raises a
 * heartbeat-timeout event.
 */
package com.mivaro.shlinepush.service.biz.iml;

import android.content.Context;

import com.mivaro.shlinepush.event.ConnectAction;
import com.mivaro.shlinepush.event.EventNotifier;
import com.mivaro.shlinepush.listener.MessageOutListener;
import com.mivaro.shlinepush.manage.ChatManager;
import com.mivaro.shlinepush.manage.ConnectionManager;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.shlinepush.service.biz.AbstractBusiness;
import com.mivaro.shlinepush.socket.core.Header;
import com.mivaro.shlinepush.socket.core.Packet;
import com.mivaro.shlinepush.socket.core.Status;
import com.mivaro.shlinepush.utils.DataUtils;
import com.mivaro.shlinepush.utils.LogX;

import java.util.Map;

/**
 * 心跳业务处理类
 */
public class HeartBusiness extends AbstractBusiness {
    private static final String TAG = "HeartBusiness";

    public HeartBusiness(Context context) {
        super(context);
    }

    /**
     * Attached only to outgoing heartbeat requests; the success and progress callbacks only log or
     * do nothing.
     */
    private MessageOutListener heartListener = new MessageOutListener() {

        @Override
        public void onSuccessSync(String messageId) {
            LogX.i(TAG, "_class#MessageOutListener&onSuccessSync:send heart message success sync");
        }

        @Override
        public void onProgress(String messageId) {

        }

        @Override
        public void onFailed(String messageId, int errorCode) {
            LogX.w(TAG, "_class#MessageOutListener&onFailed:send heart failed errorCode = " + errorCode);
            // time out
            if (errorCode == 36865) {
                LogX.w(TAG, "_fun#onFailed:send heart time out");
                EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_HEART_TIMEOUT, "0030 heart timeout");
            }
        }
    };

    @Override
    public void request(Packet<Map<String, ?>> packet) {
        LogX.i(TAG, "_fun#request:read a request heart message");
        // The reply keeps the request's ID, so request and reply share one message ID.
        sendHeart("2", packet.getHead().getId());
    }

    @Override
    public void response(Packet<Map<String, ?>> packet) {
        LogX.i(TAG, "_fun#response:read a response heart message");
        // Any heartbeat response, whatever its body, sets the connection state to established.
        ConnectionManager.getInstance().setConnectionState(Status.ESTABLISHED, false);
    }

    /**
     * 心跳包发送
     *
     * @param type 1:request 2:response
     * @param uniqueId
     */
    public void sendHeart(String type, String uniqueId) {
        Header header = new Header();
        header.setId(uniqueId);
        header.setType(type);
        header.setBiz("0002");
        header.setDate(DataUtils.getMessageHeaderDate(System.currentTimeMillis()));
        header.setAppCode(ShPushLineManager.getInstance().getNetUniqueCode());
        Packet<Map<String, ?>> packet = new Packet<Map<String, ?>>(header, null);
        // Replies are sent with no listener, so a failed reply raises no timeout event.
        if ("2".equals(type)) {
            ChatManager.getInstance().sendPacket(packet, null);
        } else {
            ChatManager.getInstance().sendPacket(packet, heartListener);
        }
    }

    @Override
    public String getBizType() {
        return "0002";
    }

}
