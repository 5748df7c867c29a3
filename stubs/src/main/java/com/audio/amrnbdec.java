// Stand-in for the vendor audio codec jar (com.audio.*), whose native decoders no registry serves.
// The stand-in carries no decoder for this codec: every frame reports that nothing was decoded.
package com.audio;

import java.nio.ByteBuffer;

public class amrnbdec {
    /** -1: no PCM produced. */
    public int DecodeOneFrame(ByteBuffer in, ByteBuffer out) { return -1; }

    public void Cleanup() {}
}
