/*
 * Runs the link on one worker thread per connect: that thread opens an RFCOMM socket, then stays
 * to read until the stream ends, posting each chunk to the handler. mThread and mSocket, guarded
 * by the object's lock, tell the worker whether it is still current; close clears both, so a stale
 * worker exits without posting. write runs on the caller's thread, and each reported failure goes
 * through fail, which closes, sets STATE_NONE and posts one text.
 */
package com.mivaro.bluetooth.scianihealth.communication;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivaro.bluetooth.scianihealth.activity.ScianMainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The blood-pressure meter's serial (SPP) link over classic Bluetooth: connects to the meter, hands each
 * block it reads to the screen's handler (ScianMainActivity.MESSAGE_*), writes the screen's commands.
 * States: 0 none, 1 listening, 2 connecting, 3 connected (reported as MESSAGE_STATE_CHANGE).
 */
public class BtCommunicationService {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * Nulled by destroy; readers outside the lock copy it to a local first, so a destroy in
     * between can't split the check from the use.
     */
    private Handler mHandler;
    private int mState = STATE_NONE;
    private BluetoothSocket mSocket;
    /**
     * The current worker; a worker compares this with Thread.currentThread() to learn whether it
     * has been replaced.
     */
    private Thread mThread;

    public BtCommunicationService(Context context, Handler handler) {
        mHandler = handler;
    }

    public synchronized int getState() {
        return mState;
    }

    private synchronized void setState(int state) {
        mState = state;
        if (mHandler != null) {
            // arg1 carries the new state; after destroy mState still changes but nothing is
            // posted.
            mHandler.obtainMessage(ScianMainActivity.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
        }
    }

    /** Drops any link and waits for a connect. */
    public synchronized void start() {
        close();
        setState(STATE_LISTEN);
    }

    public synchronized void connect(final BluetoothDevice device, final boolean secure) {
        // Clearing mThread here makes a worker from an earlier connect find itself stale and end
        // without posting.
        close();
        setState(STATE_CONNECTING);
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
                            : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                } catch (IOException e) {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                            // already closed
                        }
                    }
                    // This socket isn't in mSocket yet, so close() can't reach it; a stop during
                    // connecting is seen only here, through mThread.
                    synchronized (BtCommunicationService.this) {
                        if (mThread != Thread.currentThread()) {
                            return; // stopped on purpose
                        }
                    }
                    fail(ScianMainActivity.MESSAGE_CANNOT_CONNECT_DEVICE, "无法连接设备");
                    return;
                }
                connected(socket, device.getName());
            }
        }, "scian-connect");
        mThread.start();
    }

    private void connected(BluetoothSocket socket, String name) {
        synchronized (this) {
            // The socket connected after a stop or a newer connect; nothing else holds it, so it
            // is closed here.
            if (mThread != Thread.currentThread()) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // already closed
                }
                return; // stopped on purpose
            }
            mSocket = socket;
            setState(STATE_CONNECTED);
        }
        send(ScianMainActivity.MESSAGE_DEVICE_NAME, ScianMainActivity.DEVICE_NAME, name);
        // Each read refills this one buffer, so the handler gets a copy of the first n bytes: a
        // 12-byte read posts arg1 12 with a new 12-byte array.
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int n;
            // read gives -1 at the stream's end; when close() closes the socket, read throws
            // instead, which also leaves the loop.
            while ((n = in.read(buffer)) > 0) {
                Handler h = mHandler;
                if (h != null) {
                    h.obtainMessage(ScianMainActivity.MESSAGE_READ, n, -1, Arrays.copyOf(buffer, n)).sendToTarget();
                }
            }
        } catch (IOException e) {
            // the link is gone
        }
        synchronized (this) {
            // mSocket has changed only if close() ran, which already settled the state; otherwise
            // the meter dropped the link, and that is reported once.
            if (mSocket != socket) {
                return; // stopped on purpose
            }
        }
        fail(ScianMainActivity.MESSAGE_TOAST, "设备连接已断开");
    }

    private void fail(int what, String text) {
        synchronized (this) {
            close();
        }
        setState(STATE_NONE);
        send(what, ScianMainActivity.TOAST, text);
    }

    private void send(int what, String key, String value) {
        Handler h = mHandler;
        if (h != null) {
            Message msg = h.obtainMessage(what);
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            msg.setData(bundle);
            h.sendMessage(msg);
        }
    }

    /** Writes a command to the meter; nothing happens without a link. */
    public void write(byte[] data) {
        BluetoothSocket socket;
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return;
            }
            socket = mSocket;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
        } catch (IOException e) {
            // fail clears mSocket, so the worker's read then throws, finds mSocket changed and
            // stays quiet: one disconnect text, not two.
            fail(ScianMainActivity.MESSAGE_TOAST, "设备连接已断开");
        }
    }

    public synchronized void stop() {
        close();
        setState(STATE_NONE);
    }

    /** After stop: no further message reaches the screen. */
    public synchronized void destroy() {
        close();
        mHandler = null;
    }

    /**
     * Every caller holds the object's lock; closing mSocket also ends a read blocked in connected.
     */
    private void close() {
        BluetoothSocket socket = mSocket;
        mSocket = null;
        mThread = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
