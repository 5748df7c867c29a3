/*
 * Encrypts and decrypts byte arrays with the XXTEA block scheme under a string key, and decodes
 * Base64 ciphertext into text. Bytes are packed little-endian into 32-bit words by toIntArray,
 * transformed in place by btea, and unpacked by toByteArray. encrypt zero-pads to whole 8-byte
 * blocks, decrypt keeps that padding, and decryptBase64Str strips it with trim.
 */
package com.mivaro.smarthome.utils;

import android.text.TextUtils;

import org.apache.commons.codec.binary.Base64;

import java.util.Arrays;

public class XXTea {
    private static final int XXTEA_ALIGNMENT_BYTES = 8;
    private static final int DELTA = 0x9e3779b9;

    private XXTea() {
    }

    /**
     * Splits a word big-endian, so 0x01020304 gives {1, 2, 3, 4}; toByteArray2 reads these bytes
     * in reverse.
     */
    private static byte[] intToByteArray(int i) {
        byte[] result = new byte[4];
        int x1 = 255 & (i >> 24);
        result[0] = (byte) x1;
        int x2 = 255 & (i >> 16);
        result[1] = (byte) x2;
        int x3 = 255 & (i >> 8);
        result[2] = (byte) x3;
        int x4 = 255 & i;
        result[3] = (byte) x4;
        return result;
    }

    /**
     * (p & 3) ^ e picks one of four key words, so k needs at least four entries.
     */
    private static int mix(int sum, int y, int z, int p, int e, int[] k) {
        return ((z ^ k[(p & 3) ^ e]) + (y ^ sum))
                ^ ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
    }

    private static byte[] toByteArray(int[] v) {
        return toByteArray2(v);
    }

    /**
     * Writes each word low byte first, the inverse of toIntArray, so 0x04030201 becomes {1, 2, 3,
     * 4}.
     */
    private static byte[] toByteArray2(int[] v) {
        byte[] result = new byte[v.length * 4];
        int counter = 0;
        int[] words = v;
        int count = v.length;

        for (int index = 0; index < count; ++index) {
            int anEOld = words[index];
            byte[] buf = intToByteArray(anEOld);
            result[counter++] = buf[3];
            result[counter++] = buf[2];
            result[counter++] = buf[1];
            result[counter++] = buf[0];
        }

        return result;
    }

    /**
     * Byte i goes into bits (i & 3) * 8 of word i / 4; a partial tail word keeps zero high bytes,
     * so 5 bytes give 2 words.
     */
    private static int[] toIntArray(byte[] v) {
        int hasResidual = v.length & 3;
        int n = v.length >>> 2;
        if (hasResidual != 0) {
            n = (v.length >>> 2) + 1;
        }

        int[] result = new int[n];
        int len = v.length;

        for (int i = 0; i < len; ++i) {
            int x = 255 & v[i];
            result[i >>> 2] |= x << ((i & 3) << 3);
        }

        return result;
    }

    // n > 1 encrypts n words in place, n < -1 decrypts -n words in place
    private static void btea(int[] v, int n, int[] key) {
        int z;
        int rounds;
        int p;
        int sum;
        int value;
        int y;
        int e;
        // With n = 2, rounds is 6 + 52 / 2 = 32, and more words mean fewer rounds; n of -1, 0 or 1
        // matches neither branch and leaves v unchanged.
        if (n > 1) {
            z = v[n - 1];
            rounds = 6 + 52 / n;
            sum = 0;

            do {
                sum += DELTA;
                e = sum >> 2 & 3;
                for (p = 0; p < n - 1; ++p) {
                    value = v[p + 1];
                    y = mix(sum, value, z, p, e, key);
                    z = v[p] += y;
                }

                // After the loop p equals n - 1, so the last word is mixed against the
                // wrapped-around first word.
                value = v[0];
                y = mix(sum, value, z, p, e, key);
                z = v[n - 1] += y;
            } while (--rounds > 0);
        } else if (n < -1) {
            n = -n;
            y = v[0];
            rounds = 6 + 52 / n;
            // Starts at the sum encryption reached after the same number of rounds; int overflow
            // wraps alike both ways, so subtracting DELTA revisits the same values.
            sum = DELTA * rounds;

            do {
                e = sum >> 2 & 3;
                for (p = n - 1; p > 0; --p) {
                    z = v[p - 1];
                    value = y;
                    value = v[p] -= mix(sum, value, z, p, e, key);
                    y = value;
                }

                z = v[n - 1];
                value = y;
                value = v[0] -= mix(sum, value, z, p, e, key);
                y = value;
                sum -= DELTA;
            } while (--rounds > 0);
        }

    }

    public static byte[] encrypt(byte[] buf, String encryptKey) {
        int len = buf.length;
        // Rounds up to whole 8-byte blocks: 5 bytes give npad 1 and btea over 2 words, while empty
        // input gives npad 0, which btea ignores.
        int npad = len / 8 + (len % 8 > 0 ? 1 : 0);
        byte[] padded = new byte[npad * 8];
        System.arraycopy(buf, 0, padded, 0, buf.length);
        int[] v = toIntArray(padded);
        // Key bytes past the sixteenth are dropped.
        int[] k = Arrays.copyOf(toIntArray(encryptKey.getBytes()), 4); // a key is four words; a shorter one ends in zeros
        btea(v, npad * 2, k);
        return toByteArray(v);
    }

    public static byte[] encrypt(String v, String encryptKey) {
        return encrypt(v.getBytes(), encryptKey);
    }

    public static byte[] decrypt(byte[] buf, String encryptKey) {
        int len = buf.length;
        // Input that is not whole 8-byte blocks yields an empty array, not an exception.
        if (len % 8 > 0) {
            return (new byte[0]);
        } else {
            int npad = len / 8;
            int[] v = toIntArray(buf);
            int[] k = Arrays.copyOf(toIntArray(encryptKey.getBytes()), 4); // a key is four words; a shorter one ends in zeros
            btea(v, -npad * 2, k);
            // The result keeps the input's full length, so encryption's trailing zero bytes
            // remain.
            byte[] bytes = toByteArray(v);
            byte[] valueBytes = Arrays.copyOf(bytes, bytes.length);
            return valueBytes;
        }
    }

    public static String decryptBase64Str(String base64Str, String encryKey) {
        String result = "";
        try {
            if (TextUtils.isEmpty(base64Str)) {
                return "";
            }
            byte[] decrypt = decrypt(Base64.decodeBase64(base64Str), encryKey);
            result = new String(decrypt, "UTF-8");
            // trim drops chars at or below U+0020, removing the zero padding along with any real
            // edge whitespace.
            result = result.trim();
        } catch (Exception e) {
            // Any decoding or decryption exception is logged and the empty string is returned.
            LogX.e("XXTEA解密异常:", e.getMessage(), e);
        }
        return result;
    }
}
