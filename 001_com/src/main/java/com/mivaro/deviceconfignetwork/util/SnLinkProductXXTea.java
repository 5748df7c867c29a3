package com.mivaro.deviceconfignetwork.util;

import java.util.Arrays;

/**
 * SnLink加密解密工具类
 */
public class SnLinkProductXXTea {

    private SnLinkProductXXTea() {

    }

    private static final int XXTEA_ALIGNMENT_BYTES = 8;
    private static final int DELTA = 0x9e3779b9;
    public static final String XXTEA_KEY = "<xxtea-key-here>";

    private static void btea(int[] v, int n, int[] k) {
        int z, y, sum, e;
        int p, q;

        if (n > 1) { /* Coding Part */
            z = v[n - 1];
            sum = 0;
            q = 6 + 52 / n;
            while (q-- > 0) {
                sum += DELTA;
                e = (sum >> 2) & 3;
                for (p = 0; p < n - 1; p++) {
                    y = v[p + 1];
                    z = v[p] += mx(sum, y, z, p, e, k);
                }
                y = v[0];
                z = v[n - 1] += mx(sum, y, z, p, e, k);
            }
        } else if (n < -1) { /* Decoding Part */
            n = -n;
            q = 6 + 52 / n;
            y = v[0];
            sum = q * DELTA;
            while (sum != 0) {
                e = (sum >> 2) & 3;
                for (p = n - 1; p > 0; p--) {
                    z = v[p - 1];
                    y = v[p] -= mx(sum, y, z, p, e, k);
                }
                z = v[n - 1];
                y = v[0] -= mx(sum, y, z, p, e, k);
                sum -= DELTA;
            }
        }
    }

    public static byte[] decrypt(byte[] data, String key) {
        if (data.length % XXTEA_ALIGNMENT_BYTES > 0) {
            return new byte[0];
        }
        int[] ints1 = toIntArray(data);
        btea(ints1, -(2 * (data.length / XXTEA_ALIGNMENT_BYTES)), toIntArray(key.getBytes()));
        byte[] byteArray = toByteArray(ints1);
        byte[] bytes = Arrays.copyOf(byteArray, byteArray.length);
        return bytes;
    }

    public static byte[] encrypt(String data, String key) {
        return encrypt(data.getBytes(), key);
    }

    /**
     * xxtea mixing function
     *
     * @param sum  running sum of DELTA
     * @param y    value of v[p + 1] or v[0]
     * @param z    value of v[p - 1] or v[n - 1]
     * @param p    current word index
     * @param e    (sum >> 2) & 3
     * @param k    加密所需的key
     * @return mixed value
     */
    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return ((sum ^ y) + (k[p & 3 ^ e] ^ z)) ^ (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)));
    }

    /**
     * convert byte array to int array
     *
     * @param data
     * @return
     */
    private static int[] toIntArray(byte[] data) {
        int i;
        int n = (((data.length & 3) == 0) ? (data.length >>> 2) : ((data.length >>> 2) + 1));
        int[] result;

        if ((data.length & 3) == 0) {
            result = new int[n];
            n = data.length;
        } else {
            result = new int[n];
            n = data.length;
        }
        for (i = 0; i < n; i++) {
            result[i >>> 2] |= (0x000000ff & (int) data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    /**
     * convert int array to byte array
     *
     * @param data int array to convert
     * @return int type byte array
     */
    private static byte[] toByteArray(int[] data) {
        return toByteArray2(data);
    }

    private static byte[] toByteArray2(int[] data){
        byte[] results = new byte[data.length * 4];
        int r = 0;
        for ( int item : data){
            byte[] tmp = intToByteArray(item);
            results[r++] = tmp[3];
            results[r++] = tmp[2];
            results[r++] = tmp[1];
            results[r++] = tmp[0];
        }
        return results;
    }

    /**
     * xxtea encryption
     *
     * @param data 	data string to encrypt
     * @param key 	key string
     * @return		encrypted data
     */
    public static byte[] encrypt(byte[] data, String key) {
        // appending bytes that to be aligned
        int j = (data.length / XXTEA_ALIGNMENT_BYTES) +
                ((data.length % XXTEA_ALIGNMENT_BYTES > 0) ? 1 : 0);
        byte[] temp = new byte[j * XXTEA_ALIGNMENT_BYTES]; // x8 bytes
        System.arraycopy(data, 0, temp, 0, data.length);
        int[] ints1 = toIntArray(temp);
        btea(ints1, (2 * j), toIntArray(key.getBytes()));
        return toByteArray(ints1);
    }

    private static byte[] intToByteArray(int value) {
        byte[] b = new byte[4];
        int offset = 0;
        b[offset] = (byte) ((value >> 24) & 0xFF);
        b[offset + 1] = (byte) ((value >> 16) & 0xFF);
        b[offset + 2] = (byte) ((value >> 8) & 0xFF);
        b[offset + 3] = (byte) (value & 0xFF);
        return b;
    }

}
