// Stand-in for the vendor audio codec jar (com.audio.*), whose native decoders no registry serves.
// IMA ADPCM, 4 bits a sample (low nibble first), the state carried from frame to frame.
package com.audio;

import java.nio.ByteBuffer;

/**
 * Codes IMA ADPCM both ways through step, which updates one predictor and step index that decoding
 * and encoding share and carry across calls. Decoding gives two little-endian PCM samples per
 * byte, low nibble first; encoding packs codes in that same order.
 */
class ImaAdpcm {
    private static final int[] INDEX = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};
    private static final int[] STEP = {7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371,
            408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493,
            10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};
    private int predictor, index;

    private int step(int code) {
        int step = STEP[index];
        int diff = step >> 3;
        if ((code & 4) != 0) diff += step;
        if ((code & 2) != 0) diff += step >> 1;
        if ((code & 1) != 0) diff += step >> 2;
        predictor += (code & 8) != 0 ? -diff : diff;
        predictor = Math.max(-32768, Math.min(32767, predictor));
        index = Math.max(0, Math.min(88, index + INDEX[code & 0x0F]));
        return predictor;
    }

    public int DecodeOneFrame(ByteBuffer in, ByteBuffer out) {
        int n = in.remaining();
        if (out.capacity() < n * 4) return -1;
        int o = 0;
        for (int i = 0; i < n; i++) {
            int b = in.get(in.position() + i) & 0xFF;
            for (int code : new int[] {b & 0x0F, b >> 4}) {
                int s = step(code);
                out.put(o++, (byte) s);
                out.put(o++, (byte) (s >> 8));
            }
        }
        return o;
    }

    public int EncodeOneFrame(ByteBuffer in, ByteBuffer out) {
        int n = in.remaining() / 2;
        if (out.capacity() < (n + 1) / 2) return -1;
        int o = 0, pending = -1;
        for (int i = 0; i < n; i++) {
            int p = in.position() + 2 * i;
            int sample = (short) ((in.get(p) & 0xFF) | (in.get(p + 1) << 8));
            int diff = sample - predictor, code = 0, step = STEP[index];
            if (diff < 0) { code = 8; diff = -diff; }
            if (diff >= step) { code |= 4; diff -= step; }
            if (diff >= step >> 1) { code |= 2; diff -= step >> 1; }
            if (diff >= step >> 2) code |= 1;
            step(code);
            if (pending < 0) pending = code; else { out.put(o++, (byte) (pending | code << 4)); pending = -1; }
        }
        if (pending >= 0) out.put(o++, (byte) pending);
        return o;
    }
}
