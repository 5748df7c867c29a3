/*
 * Transport contract for a link to the peer: connect2 opens it, receive runs the read loop on the
 * caller's thread until close, and send writes one request.
 */
package com.galdarix.uhome.net;

import com.galdarix.uhome.protocol.message.QueueItemTask;

import java.util.concurrent.TimeoutException;

public abstract class Connection {
    public abstract void close();

    public abstract void connect2() throws Exception;

    public abstract void send(QueueItemTask request);

    /**
     * 接收命令，命令解析与分发，下层通过listener进入upper层
     *
     * @throws java.util.concurrent.TimeoutException
     */
    public abstract void receive() throws TimeoutException;
}
