/*
 * Implements the XXTEA block cipher on arrays of 32-bit words. encrypt turns a string into UTF-8
 * bytes, zero-pads them to a multiple of 8, packs them little-endian into ints and runs btea
 * forward. decrypt accepts only a multiple of 8 bytes and runs btea with a negated word count to
 * reverse it. The key string is packed the same way, and xxteaMix reads key words 0 to 3.
 */
package com.mivaro.smarthome.bleconfig.util;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 描述 通用的TEA算法加解密公共方法
 */
public class BleLinkXXTea {
    // 算法中的MAGIC DELTA
    private static final int DELTA = 0x9e3779b9;
    // 对齐默认的字节
    private static final int XXTEA_ALIGNMENT_BYTES = 8;
    //秘钥 一定是16个字符
    public static final String XXTEA_KEY = "<xxtea-key-here>";
    private BleLinkXXTea() { }

    /**
     * The sign of n selects the direction: above 1 encrypts in place, below -1 decrypts, and -1 to
     * 1 leaves v unchanged.
     */
    private static void btea(int[] v, int n, int[] k) {
        int z, y, sum = 0, e, p;
        if (n > 1) { /* Coding Part */
            // Rounds shrink as the block grows: 4 words (16 bytes) give 6 + 13 = 19 rounds.
            int q = 6 + 52 / (n);
            z = v[n - 1];
            while (q-- > 0) {
                sum += DELTA;
                e = (sum >> 2) & 3;
                for (p = 0; p < n - 1; p++) {
                    y = v[p + 1];
                    z = v[p] += xxteaMix(sum, y, z, p, e, k);
                }
                y = v[0];
                z = v[n - 1] += xxteaMix(sum, y, z, p, e, k);
            }
        } else if (n < -1) {
            n = -n;
            int q = 6 + 52 / (n);
            y = v[0];
            // Decryption starts from the sum reached after q rounds, wrapped by int overflow, and
            // steps it back by DELTA until it reaches zero after exactly q rounds.
            sum = q * DELTA;
            while (sum != 0) { /* Decoding Part */
                e = (sum >> 2) & 3;
                for (p = n - 1; p > 0; p--) {
                    z = v[p - 1];
                    y = v[p] -= xxteaMix(sum, y, z, p, e, k);

                }
                z = v[n - 1];
                y = v[0] -= xxteaMix(sum, y, z, p, e, k);
                sum -= DELTA;
            }
        }
    }

    public static byte[] decrypt(byte[] bytes, String strKey) {
        int size = bytes.length;
        if ((size % XXTEA_ALIGNMENT_BYTES) > 0)
            return new byte[0];

        int[] intV = toIntArray(bytes);
        btea(intV, -intV.length, toIntArray(getBytes(strKey)));
        byte[] tmp = toByteArray(intV);
        return Arrays.copyOf(tmp, tmp.length);
    }

    public static byte[] encrypt(String strV, String strKey) {
        byte[] strVByte = getBytes(strV);
        int size = strVByte.length;
        // Rounds up to a multiple of 8: 13 bytes give 16, 16 stay 16, and an empty string gives 0,
        // so nothing is encrypted.
        int caclSize = ((size / XXTEA_ALIGNMENT_BYTES) + (((size % XXTEA_ALIGNMENT_BYTES) > 0) ? 1 : 0))
                * XXTEA_ALIGNMENT_BYTES;
        byte[] tmp = new byte[caclSize];
        System.arraycopy(strVByte, 0, tmp, 0, strVByte.length);
        int[] intV = toIntArray(tmp);
        int[] intK = toIntArray(getBytes(strKey));
        btea(intV, intV.length, intK);
        return toByteArray(intV);
    }

    private static byte[] getBytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    private static int xxteaMix(int sum, int y, int z, int p, int e, int[] k) {
        int a = sum ^ y;
        // & binds tighter than ^, so the key index is (p & 3) ^ e, always 0 to 3.
        int b = z ^ k[p & 3 ^ e];
        int c = z >>> 5 ^ y << 2;
        int d = y >>> 3 ^ z << 4;
        return (a + b) ^ (c + d);
    }

    private static byte[] toByteArray(int[] v) {
        byte[] bytes = new byte[v.length * 4];
        int i = 0;
        for (int element : v) {
            byte[] bytesTmp = intToByteArray(element);
            // intToByteArray is big-endian, so taking its bytes in reverse writes each word
            // little-endian: 0x01020304 becomes 04 03 02 01.
            bytes[i++] = bytesTmp[3];
            bytes[i++] = bytesTmp[2];
            bytes[i++] = bytesTmp[1];
            bytes[i++] = bytesTmp[0];
        }
        return bytes;
    }

    private static int[] toIntArray(byte[] v) {
        int n = (((v.length & 3) == 0) ? (v.length >>> 2) : (v.length >>> 3));
        int[] intV = new int[n];
        for (int j = 0; j < v.length; ++j) {
            // Byte j lands in word j/4 at bit (j%4)*8. Masking with 0xFF stops sign extension from
            // filling the higher bits for bytes 0x80 and above.
            intV[j >>> 2] |= (v[j] & 0x000000FF) << ((j & 3) << 3);
        }
        return intV;
    }

    private static byte[] intToByteArray(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }
}
