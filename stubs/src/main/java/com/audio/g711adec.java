// Stand-in for the vendor audio codec jar (com.audio.*), whose native decoders no registry serves.
package com.audio;

import java.nio.ByteBuffer;

/** G.711 A-law: one byte per sample to and from 16-bit little-endian PCM. */
public class g711adec {
    /** Decodes in's remaining bytes into out from index 0; the PCM byte count. */
    public int DecodeOneFrame(ByteBuffer in, ByteBuffer out) {
        int n = in.remaining();
        if (out.capacity() < n * 2) return -1;
        for (int i = 0; i < n; i++) {
            short s = G711.alaw2linear(in.get(in.position() + i) & 0xFF);
            out.put(2 * i, (byte) s);
            out.put(2 * i + 1, (byte) (s >> 8));
        }
        return n * 2;
    }

    /** Encodes in's 16-bit little-endian PCM into out from index 0; the A-law byte count. */
    public int EncodeOneFrame(ByteBuffer in, ByteBuffer out) {
        int n = in.remaining() / 2;
        if (out.capacity() < n) return -1;
        for (int i = 0; i < n; i++) {
            int p = in.position() + 2 * i;
            out.put(i, G711.linear2alaw((short) ((in.get(p) & 0xFF) | (in.get(p + 1) << 8))));
        }
        return n;
    }
}
