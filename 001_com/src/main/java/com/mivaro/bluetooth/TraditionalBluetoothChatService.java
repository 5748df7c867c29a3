/*
 * Keeps at most one ConnectedThread: connect, start and stop first cancel the current one, and a
 * thread only reports its own loss. The thread opens the socket, reads chunks and passes each one
 * with its byte count to the IBluetoothChat. When the link ends without a cancel, lost resets the
 * state and posts the disconnect callback to the main looper. State changes happen under the
 * service's lock, which the thread also takes before marking itself connected.
 */
package com.mivaro.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.smarthome.utils.LogX;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Talks to a classic-Bluetooth (serial port profile) health device: connect opens an RFCOMM socket to
 * the device and a reader thread hands each chunk it reads to the IBluetoothChat, which answers on
 * the socket's output stream. A lost link tells the OnBTDisconnectListener on the main thread.
 */
public class TraditionalBluetoothChatService {

    private static final String TAG = "TraditionalBluetoothChatService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public interface OnBTDisconnectListener {
        void onBTDisconnect();
    }

    private final IBluetoothChat mChat;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnBTDisconnectListener mDisconnectListener;
    private int mDeviceType;
    private int mState = STATE_NONE;
    private ConnectedThread mThread;

    public TraditionalBluetoothChatService(Context context, IBluetoothChat chat) {
        mChat = chat;
    }

    /** 0 the oximeter, 1 the blood-pressure meter: named in the log. */
    public void setDeviceType(int type) {
        mDeviceType = type;
    }

    public void setOnLeftBtnListener(OnBTDisconnectListener listener) {
        mDisconnectListener = listener;
    }

    public synchronized int getState() {
        return mState;
    }

    /** Drops any link and waits for a connect. */
    public synchronized void start() {
        cancel();
        mState = STATE_LISTEN;
    }

    public synchronized void connect(BluetoothDevice device) {
        cancel();
        LogX.d(TAG, "connect type " + mDeviceType + " to " + device.getAddress());
        mState = STATE_CONNECTING;
        mThread = new ConnectedThread(device);
        mThread.start();
    }

    public synchronized void stop() {
        cancel();
        mState = STATE_NONE;
    }

    public synchronized void destroy() {
        stop();
        mDisconnectListener = null;
    }

    /**
     * Callers hold the lock. Closing the socket makes a blocking connect or read throw, which ends
     * the thread's run, and setting mClosed first keeps that thread from calling lost.
     */
    private void cancel() {
        if (mThread != null) {
            mThread.close();
            mThread = null;
        }
    }

    private synchronized void lost(ConnectedThread thread) {
        // A thread replaced by a later connect may end after the new one has started; without this
        // check it would clear the new thread and report a disconnect.
        if (thread != mThread) {
            return;
        }
        mThread = null;
        mState = STATE_NONE;
        final OnBTDisconnectListener listener = mDisconnectListener;
        if (listener != null) {
            mMainHandler.post(listener::onBTDisconnect);
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothDevice mDevice;
        private volatile BluetoothSocket mSocket;
        private volatile boolean mClosed;

        ConnectedThread(BluetoothDevice device) {
            super(TAG);
            mDevice = device;
        }

        @Override
        public void run() {
            try {
                mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    adapter.cancelDiscovery();
                }
                mSocket.connect();
                // Taken with the same lock as cancel, so either the cancel is seen here and the
                // new socket is closed, or the state becomes connected before the cancel runs.
                // This also closes a socket created after an early close found mSocket still null.
                synchronized (TraditionalBluetoothChatService.this) {
                    if (mClosed) {
                        close();
                        return;
                    }
                    mState = STATE_CONNECTED;
                }
                InputStream in = mSocket.getInputStream();
                OutputStream out = mSocket.getOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of stream, which ends the loop. The one buffer is reused,
                // so the chat must use the bytes before write returns. An exception from write
                // also ends the link.
                while (!mClosed && (read = in.read(buffer)) > 0) {
                    mChat.write(buffer, read, out);
                }
            } catch (Exception e) {
                LogX.d(TAG, "link ended: " + e);
            }
            if (!mClosed) {
                lost(this);
            }
            close();
        }

        void close() {
            mClosed = true;
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
            } catch (IOException e) {
                LogX.d(TAG, "close: " + e);
            }
        }
    }
}
