/*
 * Sends packets over ConnectionManager's connection and queues failed message-type sends for
 * resending. sendPacket logs the packet as JSON, passes its header id to the listener's
 * onProgress, sends it and records the result on the packet. When the send fails, it queues the
 * packet and starts a reconnect if the link is neither up nor connecting.
 */
package com.mivaro.shlinepush.manage;

import com.google.gson.Gson;
import com.mivaro.shlinepush.listener.MessageOutListener;
import com.mivaro.shlinepush.socket.core.Packet;
import com.mivaro.shlinepush.utils.LogX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息发送管理类
 */

public class ChatManager extends IManager {
    private static final String TAG = "ChatManager";

    private static ChatManager instance;

    private List<Packet<?>> unsendPackets = Collections.synchronizedList(new ArrayList<Packet<?>>());

    private ConnectionManager connManager;

    private ChatManager() {
        connManager = ConnectionManager.getInstance();
    }

    private boolean addPacketToResend(Packet<?> packet) {
        synchronized (unsendPackets) {
            // A packet already sent or already queued (by equals) is refused, and the whole
            // check-and-add holds the list's lock. TYPE_REQUEST_CONNECTION shares the value "0001"
            // with TYPE_SEND_MSG, so auth packets also pass the biz filter.
            if (packet.isSend() || unsendPackets.contains(packet)) {
                return false;
            }
            if (!MessageConstant.BizType.TYPE_SEND_MSG.equals(packet.getHead().getBiz())) {
                return false;
            }
            return unsendPackets.add(packet);
        }
    }

    public synchronized static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }

        return instance;
    }

    public void sendPacket(Packet<?> packet, MessageOutListener listener) {

        try {
            String content = new Gson().toJson(packet);
            LogX.i(TAG, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packet == null) {
            LogX.w(TAG, "_fun#processPacket:invaild params");
            return;
        }

        if (listener != null) {
            listener.onProgress(packet.getHead().getId());
        }
        boolean issucc = connManager.getConnection().send(packet);
        packet.setSend(issucc);
        if (issucc == false) {
            // A reconnect starts only when this call actually added the packet, so repeated
            // failures of an already queued packet do not trigger it again.
            if (addPacketToResend(packet)) {
                if (false == ConnectionManager.getInstance().isConnected()
                        && false == ConnectionManager.getInstance().isConnectting()) {
                    ConnectionManager.getInstance().tryReconnect();
                }
            }
        }
    }
}
