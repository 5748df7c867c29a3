/*
 * Detects a silent device link by watching traffic on one connected socket with timed messages on
 * a main-looper Handler. Every send or received data reschedules an idle heartbeat after 10 s;
 * every send also arms a 4 s check for a reply. If no data arrives in that window, three probes go
 * out (at once, after 1 s and after 6 s) and, 4 s after the last, the listener is told the
 * connection is dead. Received data cancels all pending timers and the probe state; stop() cancels
 * them and detaches the listener.
 */
package com.branoro.iot.sdk.local;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.iot.sdk.common.DeviceMessage;
import com.branoro.iot.sdk.common.ExecutorHolder;

/**
 * 设备心跳包控制 - 设备直连
 */
public class HeartbeatMonitor {

    public final SocketConnection socket;
    /**
     * Never reset to null in this class, so the null checks only guard against use before
     * construction finishes.
     */
    public volatile Handler handler;

    public final String deviceId;
    public String deviceKey;
    /**
     * True from the first unanswered check until data arrives, stop() is called or the final
     * timeout fires.
     */
    public volatile boolean pingPending;

    /**
     * The receiver of the dead-link signal; stop() clears it so a late timeout does nothing.
     */
    public DeviceIdListener channel;

    public HeartbeatMonitor(SocketConnection connection, String deviceId, String deviceKey) {
        socket = connection;
        this.deviceId = deviceId;
        this.deviceKey = deviceKey;

        // Rejecting an unconnected socket keeps the handler from scheduling pings on a dead link.
        if (socket == null || !socket.isConnected()) {
            throw new IllegalArgumentException("Socket not connected!");
        }

        // Every message is ignored once the socket reports disconnected, which ends the timer
        // chain.
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!socket.isConnected() || handler == null) {
                    return true;
                }

                switch (msg.what) {
                    // 空闲超时, 发送心跳
                    case 4097: {
                        // An idle ping is skipped while probes are running so the probe schedule
                        // is not extended.
                        if (!pingPending) {
                            sendHeartbeat();
                        }
                    }
                    break;

                    // 发送一次探测心跳
                    case 4098: {
                        if (pingPending) {
                            sendAsync(buildHeartbeat());
                            // Only the probe tagged with arg1 = 1, the 6 s one, arms the final
                            // timeout.
                            if (msg.arg1 == 1) { // Wait response only on last ping.
                                handler.sendEmptyMessageDelayed(4100, 4000L);
                            }
                        }
                    }
                    break;

                    // 无响应, 开始连续探测
                    case 4099: {
                        // Several checks may be queued, one per send; only one probe round runs at
                        // a time.
                        if (pingPending) {
                            break;
                        }
                        pingPending = true;

                        // From a heartbeat at t = 0: check at 4 s, probes at 4, 5 and 10 s,
                        // timeout at 14 s.
                        handler.sendEmptyMessage(4098);
                        handler.sendEmptyMessageDelayed(4098, 1000L);

                        Message ping = handler.obtainMessage(4098, 1, 0);
                        handler.sendMessageDelayed(ping, 6000L);
                    }
                    break;

                    // 探测超时, 通知连接失效
                    case 4100: {
                        // Resetting the flag after notifying means a later queued check can start
                        // a new round.
                        if (channel != null && pingPending) {
                            channel.onDeviceId(deviceId);
                            pingPending = false;
                        }
                    }
                    break;
                }
                return true;
            }
        };

        // Callbacks run on the main thread; sending is handed to the IO executor in sendAsync.
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    /**
     * Sends at once and arms both the reply check and the next idle ping.
     */
    public void sendHeartbeat() {
        if (handler != null) {
            sendAsync(buildHeartbeat());
            scheduleHeartbeat(null);
        }
    }

    public void setChannel(DeviceIdListener channel) {
        this.channel = channel;
    }

    public void setDeviceKey(String deviceKey) { this.deviceKey = deviceKey; }

    /**
     * Earlier checks are not removed here, only the idle ping; the data argument is unused.
     */
    public void scheduleHeartbeat(byte[] data) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(4099, 4000L);
            handler.removeMessages(4097);
            handler.sendEmptyMessageDelayed(4097, 10000L);
        }
    }

    /**
     * Called by the channel before replacing or closing the monitor, so no timer outlives it.
     */
    public void stop() {
        pingPending = false;
        if (handler != null) {
            handler.removeMessages(4100);
            handler.removeMessages(4099);
            handler.removeMessages(4098);
            handler.removeMessages(4097);
        }
        channel = null;
    }

    /**
     * Any data proves the link is alive, so all probe state is dropped and only the idle timer
     * restarts.
     */
    public void onDataReceived(byte[] data) {
        if (handler != null) {
            pingPending = false;
            handler.removeMessages(4100);
            handler.removeMessages(4099);
            handler.removeMessages(4098);
            handler.removeMessages(4097);
            handler.sendEmptyMessageDelayed(4097, 10000L);
        }
    }

    /**
     * Rechecks the connection on the IO thread because it may close between scheduling and
     * sending.
     */
    public final void sendAsync(final byte[] bytes) {
        ExecutorHolder.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (socket.isConnected()) {
                    socket.send(bytes);
                }
            }
        });
    }

    /**
     * Built with the current device key, so a key update applies to the next ping.
     */
    public final byte[] buildHeartbeat() {
        DeviceMessage message = DeviceMessage.create(
                new byte[]{0x0},
                (short) 0x7b,
                0,
                deviceKey,
                true,
                false);

        // Throwing here would propagate out of the handler on the main thread.
        if (message == null) {
            throw new IllegalArgumentException();
        }

        return message.toBytes();
    }

    /**
     * Receives the device id of the connection that stopped answering.
     */
    public interface DeviceIdListener {
        void onDeviceId(String deviceId);
    }

}
