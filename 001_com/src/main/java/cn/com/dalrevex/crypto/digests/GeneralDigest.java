package cn.com.dalrevex.crypto.digests;

/**
 * Base class for message digests.
 */
public abstract class GeneralDigest
{
    public final byte[] xBuf = new byte[4];
    public int xBufOff = 0;

    public long byteCount;


    /**
     * Reset the buffer and the byte count
     */
    public void reset()
    {
        byteCount = 0;

        xBufOff = 0;
        for (int i = 0; i < xBuf.length; i++) {
        	xBuf[i] = 0;
		}
    }


}
