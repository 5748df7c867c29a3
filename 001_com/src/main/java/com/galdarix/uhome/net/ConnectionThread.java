/*
 * Wraps one TcpConnection in a daemon thread. The constructor resolves host and port, attaches the
 * listener and connects at once, but the receive loop only runs after start() is called, so send
 * works before the thread runs. send and close forward to the connection, and isRunning reports
 * the connection's flag, which turns true only once the loop has begun.
 */
package com.galdarix.uhome.net;

import com.galdarix.uhome.net.listener.ChannelHandler;
import com.galdarix.uhome.protocol.message.QueueItemTask;
import com.galdarix.library.common.log.Logger2;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeoutException;

public class ConnectionThread extends Thread {

    private ChannelHandler listener;

    private int port;
    private String host;
    private AbstractConnection connection;

    /**
     * Throws whatever connect2 throws, so a failed connect leaves the caller with no instance.
     */
    public ConnectionThread(String host, int port, ChannelHandler listener) throws Exception {
        super();
        this.host = host;
        this.port = port;
        this.listener = listener;
        connect();
    }


    private void connect() throws Exception {
        // setDaemon has to come before start(), and calling it from the constructor guarantees
        // that; on a started thread it throws IllegalThreadStateException.
        setDaemon(true);
        InetSocketAddress adress = new InetSocketAddress(host, port);
        Logger2.info("TCP connect thread init now!");
        connection = new TcpConnection(adress);
        connection.setListener(listener);
        connection.connect2();
    }

    public void send(QueueItemTask request) {
        connection.send(request);
    }

    public boolean isRunning() {
        if (connection == null) {
            return false;
        }
        return connection.isRunning();
    }

    /**
     * Blocks in the receive loop until the connection closes. Any throwable is printed and the
     * thread ends; on an unexpected throwable the connection is closed first.
     */
    @Override
    public void run() {
        try {
            connection.receive();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } catch (Throwable e1) {
            e1.printStackTrace();
            close();
        }
    }

    public void close() {
        if (connection == null) {
            return;
        }
        connection.close();
    }

}
