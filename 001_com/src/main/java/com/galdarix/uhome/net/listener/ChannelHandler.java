/*
 * Contract for a network channel: close it, send text, send a byte buffer to a socket address, and
 * react to connect and disconnect events carrying a queue item task.
 */
package com.galdarix.uhome.net.listener;

import com.galdarix.uhome.protocol.message.QueueItemTask;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public interface ChannelHandler {

    void close();

    void sendText(String msg);

    void sendPacket(SocketAddress targetSocketAddr, ByteBuffer byteBuffer);

    void onConnect(QueueItemTask task);

    void onDisconnect(QueueItemTask task);
}
