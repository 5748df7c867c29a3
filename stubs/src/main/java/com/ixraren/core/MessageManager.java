package com.ixraren.core;

import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the TV-box remote-control SDK (served by no registry): sends key codes, text and touch data to the connected box over its socket, one frame each
 * (a type byte, a 4-byte little-endian length, the payload). Without a socket nothing is sent.
 */
public class MessageManager {
    private static final int KEY = 1;
    private static final int TEXT = 2;
    private static final int TOUCH = 3;

    private Socket socket;

    public MessageManager(Handler handler, Handler receiveHandler) {
    }

    public void setSocket(Socket socket, CoreManager coreManager) {
        this.socket = socket;
    }

    public void sendKeyEvent(int keyEvent) {
        byte[] data = new byte[4];
        for (int i = 0; i < 4; i++) {
            data[i] = (byte) (keyEvent >> (8 * i));
        }
        send(KEY, data);
    }

    public void sendString(String str) {
        send(TEXT, str.getBytes(StandardCharsets.UTF_8));
    }

    public void sendTouchData(byte[] data) {
        send(TOUCH, data);
    }

    public void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    public void tearDown() {
        closeSocket();
    }

    private void send(int type, byte[] payload) {
        final Socket s = socket;
        if (s == null || !s.isConnected()) {
            return;
        }
        final byte[] frame = new byte[5 + payload.length];
        frame[0] = (byte) type;
        for (int i = 0; i < 4; i++) {
            frame[1 + i] = (byte) (payload.length >> (8 * i));
        }
        System.arraycopy(payload, 0, frame, 5, payload.length);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(frame);
                    out.flush();
                } catch (IOException ignored) {
                }
            }
        }).start();
    }
}
