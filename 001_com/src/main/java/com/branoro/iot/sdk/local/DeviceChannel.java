/*
 * Maintains one TCP connection to a Wi-Fi device and splits its byte stream into DeviceMessage
 * frames. connect() replaces any socket to a different address, then connects on the IO executor;
 * onConnectResult rechecks that the socket is still current and either starts a HeartbeatMonitor
 * and reports connected, or closes and reports the error code. Incoming bytes are appended to
 * leftover bytes from the previous read and parsed into frames, which go to data listeners on the
 * callback executor, except frames whose type marks them as heartbeat replies. Socket loss,
 * heartbeat timeout and connect errors all go through close(), which stops the heartbeat, drops
 * the socket and clears partial data.
 */
package com.branoro.iot.sdk.local;

import com.branoro.iot.sdk.common.DeviceMessage;
import com.branoro.iot.sdk.common.ExecutorHolder;
import com.branoro.iot.sdk.common.utils.HexUtils;
import com.branoro.iot.sdk.common.utils.LogUtils2;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Wifi设备数据通道
 */
public class DeviceChannel {

    /**
     * 日志TAG
     */
    public final String tag = "DeviceChannel";

    /**
     * 连接缓存
     */
    public SocketConnection socket;
    /**
     * Serializes connect attempts so only one blocking connect runs at a time, without holding the
     * channel monitor during it.
     */
    public final Object socketLock = new Object();
    /**
     * True from the moment a socket is created until its connect attempt finishes or the channel
     * is closed.
     */
    public volatile boolean connecting;

    /**
     * 心跳
     */
    public volatile HeartbeatMonitor heartbeat;
    /**
     * Read only in onConnected, so changing it affects the next successful connection.
     */
    public volatile boolean heartbeatEnabled;

    /**
     * 上下文信息
     */
    public int timeout;
    public String host;
    public int port;
    /**
     * Passed to each heartbeat monitor and echoed back to the channel when it reports a timeout.
     */
    public final String deviceId;
    public String deviceKey;

    /**
     * Copy-on-write sets allow listeners to change while callbacks are being scheduled.
     */
    public final Set<ChannelListener> channelListeners;
    public final Set<DataListener> dataListeners;

    /**
     * Holds the unparsed tail of the last read, a frame start whose full length has not arrived
     * yet.
     */
    public byte[] pendingBytes;

    public DeviceChannel(String deviceId, String deviceKey) {
        this.deviceKey = deviceKey;
        this.deviceId = deviceId;
        channelListeners = new CopyOnWriteArraySet<>();
        dataListeners = new CopyOnWriteArraySet<>();
        // Connect timeout passed to the socket, 3000 by default.
        timeout = 3000;
        heartbeatEnabled = true;
        pendingBytes = new byte[0];
    }

    public SocketConnection.SocketListener socketListener = new SocketConnection.SocketListener() {
        @Override
        public void onDisconnected(SocketConnection connection) {
            // Remote close or socket error goes through the same path as a heartbeat timeout.
            onConnectionLost();
        }

        @Override
        public void onDataReceived(SocketConnection connection, byte[] data) {
            DeviceChannel.this.onDataReceived(data);
        }
    };

    /**
     * Called from the heartbeat's main-thread handler when probes go unanswered; stops the
     * heartbeat before onConnectionLost closes the channel.
     */
    public HeartbeatMonitor.DeviceIdListener heartbeatListener = new HeartbeatMonitor.DeviceIdListener() {
        @Override
        public void onDeviceId(String serialId) {
            if (heartbeat != null) {
                heartbeat.stop();
                heartbeat = null;
            }

            onConnectionLost();
        }
    };


    /************************************* public interfaces. ****************************************/

    /**
     * 更新deviceKey
     * @param deviceKey 新deviceKey
     */
    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
        // The heartbeat builds its packets with the key, so it must see the new value too.
        if (heartbeat != null) {
            heartbeat.setDeviceKey(deviceKey);
        }
    }

    /**
     * 获取主机地址
     * @return 当前设备的主机地址
     */
    public String getHost() { return host; }

    /**
     * 判断当前channel是否有效, 即是否有可用的socket连接.
     * @return 如果有有效的socket连接, 返回true; 否则返回false
     */
    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public synchronized void connect(String host, int port) {
        // If the old socket targets the same host and port and is connected or still connecting,
        // this call does nothing.
        if (socket != null) {
            // 同一地址且已连接或正在连接时不重复连接, 否则关闭旧连接
            if (socket.getHost().equals(host) && socket.getPort() == port
                    && (socket.isConnected() || socket.isConnecting() || connecting)) {
                return ;
            }
            // Any other existing socket is closed before the new address is stored.
            socket.close();
            socket = null;
            connecting = false;
        }

        this.host = host;
        this.port = port;

        socket = new SocketConnection(host, port);
        socket.setListener(socketListener);
        connecting = true;

        // The blocking connect runs off the caller's thread; onConnectResult checks the socket is
        // still current when it runs.
        ExecutorHolder.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                onConnectResult(socket);
            }
        });
    }

    public int send(DeviceMessage datagram) {
        final SocketConnection conn;
        // Snapshot under the lock, then send outside it so a slow write does not block close or
        // connect.
        synchronized (this) {
            conn = socket;
        }
        // Returns -1 when not connected or given null, without building bytes.
        if (conn == null || !conn.isConnected() || datagram == null) {
            return -1;
        }

        byte[] data = datagram.toBytes();
        if (data != null && conn.send(data)) {
            // Each successful write re-arms the heartbeat's response watch.
            final HeartbeatMonitor hb = heartbeat;
            if (hb != null) {
                hb.scheduleHeartbeat(data);
            }

            LogUtils2.debug("Send device data: "
                    + HexUtils.toHexString(data) + "  msg id: " + datagram.getMessageId() + " to:" + conn.getHost() + " isconnect?" + conn.isConnected());

            // Success is reported as the message id; callers cannot tell it from -1 only if an id
            // is -1.
            return datagram.getMessageId();
        }

        return -1;
    }

    /**
     * Null listeners are rejected and duplicates return false.
     */
    public boolean addDataListener(DataListener listener) {
        return listener != null && dataListeners.add(listener);
    }

    public boolean addChannelListener(ChannelListener listener) {
        return listener != null && channelListeners.add(listener);
    }

    public boolean removeDataListener(DataListener listener) {
        return listener != null && dataListeners.remove(listener);
    }

    public boolean removeChannelListener(ChannelListener listener) {
        return listener != null && channelListeners.remove(listener);
    }

    /**
     * Also called from onConnectionLost and notifyChannelError, so it runs before their listener
     * callbacks.
     */
    public synchronized void close() {
        LogUtils2.debug("close channel");
        connecting = false;

        if (heartbeat != null) {
            heartbeat.stop();
            heartbeat = null;
        }

        if (socket != null) {
            socket.close();
            socket = null;
        }

        // Discards partial frame bytes so they are not joined to data from a later connection.
        pendingBytes = new byte[0];
    }

    public final void onConnectResult(SocketConnection mSocket) {
        // A close() during the wait clears connecting, and the attempt is then skipped.
        if (connecting) {
            synchronized (socketLock) {
                // The socket may have been replaced or closed since the task was queued; a stale
                // socket is closed instead of connected.
                if (socket == null || mSocket != socket || socket.isConnecting()) {
                    mSocket.close();
                    return;
                }

                // Blocks for up to the timeout; meanwhile connect() or close() can swap the
                // socket, hence the second check.
                int err = mSocket.connect(timeout);
                if (socket == null || mSocket != socket) {
                    mSocket.close();
                    return;
                }

                synchronized (this) {
                    // Cleared under the channel lock so connect() sees a consistent socket and
                    // flag.
                    connecting = false;
                    // 0 表示连接成功
                    if (err == 0) {
                        onConnected();
                    } else {
                        notifyChannelError(err);
                    }
                }
            }
        }
    }

    /**
     * Runs holding the channel lock, so listener calls are posted to the callback executor rather
     * than made inline.
     */
    public final void onConnected() {
        if (heartbeat != null) {
            heartbeat.stop();
            heartbeat = null;
        }

        // HeartbeatMonitor throws on an unconnected socket, so the connection is checked first.
        if (heartbeatEnabled && isConnected()) {
            heartbeat = new HeartbeatMonitor(socket, deviceId, deviceKey);
            heartbeat.setChannel(heartbeatListener);
            heartbeat.sendHeartbeat();
        }

        for (final ChannelListener listener : channelListeners) {
            ExecutorHolder.getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onConnected(DeviceChannel.this);
                }
            });
        }
    }

    /**
     * Listeners are notified after the channel has been fully closed.
     */
    public final void onConnectionLost() {
        close();

        for (final ChannelListener listener : channelListeners) {
            ExecutorHolder.getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnected(DeviceChannel.this);
                }
            });
        }
    }

    /**
     * The error code is the non-zero result of the socket connect.
     */
    public final void notifyChannelError(final int errorCode) {
        close();

        for (final ChannelListener listener : channelListeners) {
            ExecutorHolder.getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onError(DeviceChannel.this, errorCode);
                }
            });
        }
    }

    /**
     * Any incoming byte counts as a sign of life and resets the heartbeat timers before parsing.
     */
    public void onDataReceived(byte[] data) {
        if (heartbeat != null) {
            heartbeat.onDataReceived(data);
        }

        // Leftover bytes go first; e.g. 20 pending bytes and a 50-byte read give a 70-byte buffer.
        byte[] dataToParse = new byte[data.length + pendingBytes.length];
        System.arraycopy(pendingBytes, 0, dataToParse, 0, pendingBytes.length);
        System.arraycopy(data, 0, dataToParse, pendingBytes.length, data.length);
        // Cleared before parsing; parseFrames sets it again if a tail remains incomplete.
        pendingBytes = new byte[0];

        parseFrames(dataToParse);
    }

    /**
     * A frame starts at the first 'Z' followed by another 'Z', or at a 'Z' in the last byte; bytes
     * before it are dropped. With fewer than 40 bytes from the start, or a length field (bytes 4
     * and 5) larger than what is present, the tail is kept in pendingBytes. Example: a 120-byte
     * buffer with "ZZ" at index 3 and length 64 dispatches bytes 3 to 66, then parses the
     * remaining 53.
     */
    public final void parseFrames(byte[] data) {
        int position = data.length;
        // Without a start marker, position stays at the end and the whole buffer is discarded.
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 'Z') {
                if ((i == data.length - 1) || (data[i + 1] == 'Z')) {
                    position = i;
                    break;
                }
            }
        }

        int othersLen = data.length - position;
        byte[] othersBuffer = new byte[othersLen];
        if (othersLen > 0) {
            System.arraycopy(data, position, othersBuffer, 0, othersLen);

            // 帧长度位于第4、5字节, 数据不完整时缓存待下次拼接
            int frameLen = othersLen >= 40
                    ? HexUtils.toShort(new byte[]{othersBuffer[4], othersBuffer[5]})
                    : -1;
            // A non-positive length makes the rest of the buffer unusable; it is dropped without
            // keeping any pending bytes.
            if (othersLen >= 40 && frameLen <= 0) {
                LogUtils2.warn("Found invalid wifi datagram length: " + frameLen);
                return;
            }
            if (othersLen >= 40 && frameLen <= othersLen) {
                int dataLen = frameLen;
                final byte[] dataBuffer = new byte[dataLen];
                System.arraycopy(data, position, dataBuffer, 0, dataLen);

                // Parse failures are logged, yet the declared length is still skipped so later
                // frames can be read.
                final DeviceMessage deviceMessage = DeviceMessage.parse(dataBuffer);
                if (deviceMessage != null) {
                    // Heartbeat replies are only logged and never reach data listeners.
                    if (deviceMessage.getMessageType() == (short) 0x807B) {
                        LogUtils2.debug("Heartbeat data!");
                    } else { //数据回调
                        LogUtils2.debug("Receive device data: "
                                + HexUtils.toHexString(dataBuffer)
                                + "  msg data" + deviceMessage.getMessageId());

                        for (final DataListener listener : dataListeners) {
                            ExecutorHolder.getCallbackExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onMessage(DeviceChannel.this, deviceMessage);
                                }
                            });
                        }
                    }
                } else {
                    LogUtils2.warn("Found invalid wifi datagram: "
                            + HexUtils.toHexString(dataBuffer));
                }

                int lengthRemain =  othersLen - dataLen;
                byte[] remainBuffer = new byte[lengthRemain];
                if (lengthRemain > 0) {
                    System.arraycopy(othersBuffer, dataLen, remainBuffer, 0, lengthRemain);
                    // Recursion handles several frames in one read; each level consumes at least
                    // one full frame.
                    parseFrames(remainBuffer);
                }
            } else {
                // An incomplete frame waits for the next read, which onDataReceived prepends.
                pendingBytes = othersBuffer;
            }
        }
    }


    /**
     * Has no effect on a heartbeat already running.
     */
    public void setHeartbeatEnabled(boolean heartbeatEnabled) {
        this.heartbeatEnabled = heartbeatEnabled;
    }

    /**
     * 设备数据监听
     */
    public interface DataListener {
        void onMessage(DeviceChannel conn, DeviceMessage datagram);
    }

    /**
     * 设备连接监听
     */
    public interface ChannelListener {
        /**
         * Socket连接成功时回调
         *
         * @param channel 对应的Channel对象
         */
        void onConnected(DeviceChannel channel);

        /**
         * Socket断开连接时回调
         *
         * @param channel 断开的Channel对象
         */
        void onDisconnected(DeviceChannel channel);

        /**
         * Socket相关错误回调
         *
         * @param channel 异常的Channel对象
         */
        void onError(DeviceChannel channel, int errorCode);
    }
}
