/*
 * Opens a TCP connection to a server by rotating through a list of ports until one connects or the
 * overall timeout runs out, and keeps the connected socket for getSocket. From API 21 each socket
 * is first bound through SocketUtils, and createSocket waits for that bind callback before handing
 * the socket over.
 */
package com.mivaro.smarthome.apconfigmodule.manager;

import android.content.Context;
import android.os.Build;

import com.mivaro.smarthome.apconfigmodule.util.SocketUtils;

import java.net.InetSocketAddress;
import java.net.Socket;

public class SuningSocketManager {
    private static final String TAG = "SuningSocketManager";
    private Socket mSocket;
    private Context mContext;

    public SuningSocketManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * volatile so that the polling loop in createSocket sees the flag set by the bind callback,
     * which may run on another thread.
     */
    private volatile boolean isBindSocketSuccess = false;
    /**
     * Polls the flag every 300 ms until timeout ms have passed; with 1000 it checks near 0, 300,
     * 600 and 900 ms. On timeout it closes the socket and returns null, and a bind failure is
     * simply left to time out.
     */
    private Socket createSocket(long timeout) {
        final Socket socket = new Socket();
        isBindSocketSuccess = false;
        SocketUtils.IBindSocketListener listener = new SocketUtils.IBindSocketListener() {
            public void bindFailure() {

            }
            public void bindSuccess() {
                isBindSocketSuccess = true;
            }
        };
        SocketUtils.bindSocket(mContext, socket, listener);
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < timeout) {
            if (isBindSocketSuccess) {
                return socket;
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean connectServerSocket(String serverIp, int[] ports, long timeout) {
        // Starting at -1 makes the first attempt use ports[0]; with ports {p0, p1} the attempts go
        // p0, p1, p0, and so on. The array must not be empty, since the modulo sits outside the
        // try and would throw.
        int index = -1;
        long startTime = System.currentTimeMillis();
        // The timeout is checked only before each attempt, so one attempt can run past it: its
        // bind wait, the 2000 ms connect timeout and the 300 ms pause.
        while ((System.currentTimeMillis() - startTime) < timeout) {
            index = (index + 1) % ports.length;
            try {
                if (Build.VERSION.SDK_INT < 21) {
                    mSocket = new Socket();
                } else {
                    // API 21 及以上需先通过 SocketUtils 绑定 socket 再连接
                    mSocket = createSocket(1000);
                }
                // A null from createSocket makes this line throw; the catch then skips close and
                // retries after the pause.
                mSocket.connect(new InetSocketAddress(serverIp, ports[index]), 2000);
                if (mSocket.isConnected()) {
                    return true;
                }
            } catch (Exception e) {
                try {
                    if (mSocket != null) {
                        mSocket.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }

        }
        return false;
    }

    public Socket getSocket() {
        return mSocket;
    }
}
