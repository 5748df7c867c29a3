/*
 * Sends one request byte array to a host over TCPSocketHelper, waits a fixed time, reads whatever
 * reply is available and can post it to an Android Handler. Callers configure the address, bytes,
 * handler, delay and threading through the constructor and setters, then call startWork. startWork
 * either runs executeCommand on the calling thread or hands this worker to a CommandThread.
 * executeCommand connects, sends, sleeps, reads, closes, stores the reply for getBytes and posts
 * it to the handler if one is set.
 */
package com.branoro.msmart.worker;

import android.os.Handler;
import android.os.Message;

import com.branoro.msmart.net.TCPSocketHelper;

public class SingleCommandWorker {
    public static final int HANDLER_RESULT = 66;
    public static final int COMMAND_FINISH = 110;
    public static final int REQUEST_TIMEOUT = 121;

    public static int getBytesTimeout = 2000;

    private String host = null;
    private int port = 0;

    private Handler handler;
    private byte[] requestBytes;
    private byte[] responseBytes;

    private String waitLock = "waitLock";
    private boolean busyFlag = false;
    private boolean sent = false;
    /**
     * Milliseconds executeCommand waits between sending and reading; it defaults to 500 and
     * setTimeout changes it only for positive values.
     */
    private int sleepTimeout = 500;
    private boolean newThread = false;

    public SingleCommandWorker(String ip, int port, byte[] bytes) {
        this.host = ip;
        this.port = port;
        this.requestBytes = bytes;
    }

    public void setSocketAddress(String ip, int port) {
        this.host = ip;
        this.port = port;
    }

    public void setHandler(Handler msgHandler) {
        this.handler = msgHandler;
    }

    public void setBytes(byte[] req, byte[] resp) {
        this.requestBytes = req;
        this.responseBytes = resp;
    }

    public void setTimeout(int timeout) {
        // Zero or negative timeouts are ignored, so the previous delay stays in effect.
        if (timeout > 0) {
            this.sleepTimeout = timeout;
        }
    }

    public void setNewThreadFlag(boolean newThread) {
        this.newThread = newThread;
    }

    public byte[] getBytes() {
        return this.responseBytes;
    }

    public void startWork() {
        // Without a host or with port 0 nothing is sent and no handler message is posted.
        if (null == this.host || this.port == 0) {
            return;
        }

        // With the flag set the caller returns at once and the reply arrives later through the
        // handler or getBytes; otherwise this call blocks for at least sleepTimeout.
        if (newThread) {
            new CommandThread(this).start();
        } else {
            executeCommand();
        }
    }

    final void executeCommand() {
        TCPSocketHelper socketHelper = new TCPSocketHelper(this.host, this.port);
        socketHelper.connectSocket();
        socketHelper.sendBytes(this.requestBytes);
        try {
            // The reply is read after this fixed pause rather than on arrival, so the delay must
            // cover the peer's response time.
            Thread.sleep(this.sleepTimeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        responseBytes = socketHelper.getBytes();
        socketHelper.closeSocket();

        // 标志为true
        sent = true;
        if (this.handler != null) {
            // The message's what is COMMAND_FINISH (110) and its obj is the response array,
            // delivered on the handler's own thread.
            Message msg = handler.obtainMessage(COMMAND_FINISH);
            msg.obj = responseBytes;
            handler.sendMessage(msg);
        }
    }
}
