/*
 * Mutable holder for a protocol message's type, version, content bytes and reply flag.
 */
package com.mivaro.cloud.push.pushservice.message;

/**
 * Message类定义
 *
 */
public class Message {
    public int mType;
	/** protocol version. */
    public int mVersion;
    /** the message content. */
    public byte[] mContent;
    /** if need reply. */
    public boolean mNeedReply;

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("id : ");
        buffer.append(this.mType);
        buffer.append(", version: ");
        buffer.append(this.mVersion);
        buffer.append(", needReply: ");
        buffer.append(this.mNeedReply);
        return buffer.toString();
    }
}
