package com.mivaro.cloud.push.pushservice.message;

/**
 * Message类定义
 *
 */
public class Message {
    /**
     * toString labels this field "id".
     */
    public int mType;
	/** protocol version. */
    public int mVersion;
    /** the message content. */
    public byte[] mContent;
    /** if need reply. */
    public boolean mNeedReply;

    @Override
    public String toString() {
        // mContent is left out of this text.
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append("id : ");
        localStringBuffer.append(this.mType);
        localStringBuffer.append(", version: ");
        localStringBuffer.append(this.mVersion);
        localStringBuffer.append(", needReply: ");
        localStringBuffer.append(this.mNeedReply);
        return localStringBuffer.toString();
    }
}
