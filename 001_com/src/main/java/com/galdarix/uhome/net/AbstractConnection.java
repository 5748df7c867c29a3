/*
 * Holds the state shared by concrete connections (remote address, selector, running flag and two
 * 65507-byte direct buffers) and turns transport events into calls on a single ChannelHandler.
 * Each on* method reads the listener field once into a local and does nothing when no listener is
 * set, so events that arrive after the listener is cleared are dropped.
 */
package com.galdarix.uhome.net;

import com.galdarix.uhome.net.listener.ChannelHandler;
import com.galdarix.uhome.protocol.message.QueueItemTask;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractConnection extends Connection {

    public InetSocketAddress remoteAddress;
    public ChannelHandler listener;

    public Selector selector = null;

    //接收循环是否在运行
    public AtomicBoolean running = new AtomicBoolean(false);

    public ByteBuffer writeBuffer = ByteBuffer.allocateDirect(65507);
    public ByteBuffer readBuffer = ByteBuffer.allocateDirect(65507);


    public void setListener(ChannelHandler listener) {
        this.listener = listener;
    }

    /**
     * Called by TcpConnection.send when a write throws IOException; the request goes to the
     * listener's onDisconnect.
     */
    public void onSent(QueueItemTask request) {
        ChannelHandler handler = listener;
        if (handler != null) {
            handler.onDisconnect(request);
        }
    }

    public void onPacket(SocketAddress socketAddress, ByteBuffer content) {
        ChannelHandler handler = listener;
        if (handler != null) {
            handler.sendPacket(socketAddress, content);
        }
    }

    public boolean isRunning() {
        return running.get();
    }

    /**
     * Called once a request's bytes are fully written; the request goes to the listener's
     * onConnect.
     */
    public void onReceived(QueueItemTask request) {
        ChannelHandler handler = listener;
        if (handler != null) {
            handler.onConnect(request);
        }
    }

    public void onError(String errorMessage) {
        ChannelHandler handler = listener;
        if (handler != null) {
            handler.sendText(errorMessage);
        }
    }

    /**
     * TcpConnection calls this before it clears the listener, which is what lets handler.close
     * still run.
     */
    @Override
    public void close() {
        remoteAddress = null;
        ChannelHandler handler = listener;
        if (handler != null) {
            handler.close();
        }
    }
}
