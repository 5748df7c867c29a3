/*
 * Base send callback for a packet that records its creation time in epoch milliseconds and a
 * timeout, which is 60000 ms unless one is given. onProgress is a no-op, and the rest of
 * PacketOutListener stays abstract.
 */
package com.mivaro.shlinepush.listener;

import com.mivaro.shlinepush.socket.listener.PacketOutListener;

/**
 * 针对消息的回调接口
 */
public abstract class MessageOutListener implements PacketOutListener {

    private static final long DEFAULT_MESSAGE_TIMEOUT = 60000L;
    /**
     * The field initializer runs before either constructor body, so every instance is stamped when
     * it is constructed.
     */
    private long createTime = getStepMessageTime();
    private long timeOut;

    public MessageOutListener() {
        this(DEFAULT_MESSAGE_TIMEOUT);
    }

    public static long getStepMessageTime() {
        return System.currentTimeMillis();
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public long getTimeOut() {
        return this.timeOut;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public MessageOutListener(long timeOut) {
        this.timeOut = timeOut;
    }

    public void onProgress(String s) {}
}
