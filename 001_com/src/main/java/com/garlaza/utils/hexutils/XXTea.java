/*
 * XXTea block cipher over little-endian int words: encrypt zero-pads UTF-8 text to a multiple of
 * eight bytes, btea transforms the words in place, and decrypt reverses it; the key's UTF-8 bytes
 * are packed into ints the same way.
 */
package com.garlaza.utils.hexutils;

import java.util.Arrays;

public class XXTea {
    private static final int DELTA = -1640531527;
    private static final int XXTEA_ALIGNMENT_BYTES = 8;

    private XXTea() {
    }

    // n > 1 加密, n < -1 解密
    public static void btea(int[] v, int n, int[] k) {
        // Both directions run 6 + 52/n rounds, e.g. 32 for two words; mix reads k[0] to k[3], so
        // the key needs at least 13 UTF-8 bytes. An n from -1 to 1 leaves v unchanged.
        if (n > 1) {
            int m = 6 + 52 / n;
            int last = n - 1;
            int z = v[last];
            int sum = 0;

            do {
                // Subtracting this constant equals adding DELTA.
                sum -= 1640531527;
                int e = sum >> 2 & 3;
                int p;

                for (p = 0; p < last; p++) {
                    int y = v[p + 1];
                    z = v[p] += mix(sum, y, z, p, e, k);
                }

                int y = v[0];
                z = v[last] += mix(sum, y, z, p, e, k);
            } while (--m > 0);
        } else if (n < -1) {
            int count = -n;
            int m = 6 + 52 / count;
            int y = v[0];
            // sum starts at its value after the last encryption round and is walked back.
            int sum = -1640531527 * m;

            do {
                int e = sum >> 2 & 3;
                int last = count - 1;
                int p;

                for (p = last; p > 0; p--) {
                    int z = v[p - 1];
                    y = v[p] -= mix(sum, y, z, p, e, k);
                }

                int z = v[last];
                y = v[0] -= mix(sum, y, z, p, e, k);
                sum += 1640531527;
            } while (--m > 0);
        }

    }

    public static byte[] decrypt(byte[] xxteaBytes, String key) {
        // Input not a multiple of eight bytes yields an empty array; otherwise n counts words,
        // e.g. 16 bytes give 4.
        int of = xxteaBytes.length & 7;
        if (of > 0) {
            return new byte[0];
        } else {
            int n = xxteaBytes.length >> 3 << 1;
            int[] xxteaLongArray = ByteUtils.toIntArray(xxteaBytes);
            btea(xxteaLongArray, -n, ByteUtils.toIntArray(ByteUtils.getBytes(key)));
            byte[] xxteabyteArray = ByteUtils.toByteArray(xxteaLongArray);
            return Arrays.copyOf(xxteabyteArray, xxteabyteArray.length);
        }
    }

    public static byte[] encrypt(String str, String key) {
        byte[] data = ByteUtils.getBytes(str);
        boolean need = data.length % 8 > 0;
        // Rounds up to whole blocks: 5 bytes give one block with a zero tail; empty text gives n
        // of 0 and an empty result.
        int i = data.length / 8 + (need ? 1 : 0);
        StringBuilder strTemp = new StringBuilder(str);
        byte[] strTempByte = new byte[8 * i];
        System.arraycopy(data, 0, strTempByte, 0, data.length);
        int[] str2long = ByteUtils.toIntArray(strTempByte);
        int n = i * 2;
        btea(str2long, n, ByteUtils.toIntArray(ByteUtils.getBytes(key)));
        return ByteUtils.toByteArray(str2long);
    }

    private static int mix(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }
}
