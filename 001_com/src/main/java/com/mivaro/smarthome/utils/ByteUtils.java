/*
 * Static helpers converting between hex strings, boxed and primitive byte arrays, bit strings and
 * int arrays, plus the left-padding that the hex formatters use. byteArrtoStr pads each byte to
 * two hex digits with leftPad, and hexToBitStr parses each hex pair with hexStrToInt and pads its
 * binary form. toByteArray and toIntArray pack ints least significant byte first, four bytes per
 * int, and undo each other.
 */
package com.mivaro.smarthome.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名：ByteUtils
 * <p>类描述：Byte数组转16位String
 *
 */
public class ByteUtils {
    /**
     * Pads longer than this skip the char array built by repeat and go through the String
     * overload, which fills the padding itself.
     */
    private static final int PAD_LIMIT = 8192;

    private ByteUtils() {
    }

    /**
     * 方法名：addByteArr
     * <p>作用描述：两个相同长度的Byte数组的相加
     *
     * @param byteArr1
     * @param byteArr2
     * @return Byte[] byte数组 可以直接转换String
     */
    public static Byte[] addByteArr(Byte[] byteArr1, Byte[] byteArr2) {
        int sum;
        if (byteArr1 == null || byteArr2 == null || byteArr1.length != byteArr2.length) {
            return new Byte[0];
        }
        Byte[] result = new Byte[byteArr1.length];
        for (int i = 0; i < byteArr1.length; i++) {
            sum = byteArr1[i] + byteArr2[i];
            if (sum > 127) {
                return new Byte[0];
            }
            result[i] = (byte) sum;
        }
        return result;
    }

    /**
     * 方法名：byteArrtoStr
     * <p>作用描述：byte数组转换16进制字符串
     *
     * @param b
     * @return String
     */
    public static String byteArrtoStr(Byte[] b) {
        StringBuilder strBuilder = new StringBuilder();
        // Masking with 0xff maps negative bytes to 0–255, and leftPad keeps one-digit values two
        // wide, e.g. -1 → "ff", 10 → "0a".
        for (Byte aB : b) {
            strBuilder.append(leftPad(Integer.toHexString(aB & 0xff), 2, '0'));
        }
        return strBuilder.toString();
    }

    /**
     * byte转化成Byte
     *
     * @param order 字节
     * @return Byte[] 对象
     */
    public static Byte[] byteToB(Byte[] order) {
        if (isEmpty(order)) {
            return new Byte[0];
        } else {
            Byte[] byteB = new Byte[order.length];
            for (int i = 0; i < order.length; i++) {
                byteB[i] = order[i];
            }
            return byteB;
        }
    }

    public static boolean isEmpty(Byte[] obj) {
        return obj == null || obj.length == 0;
    }

    /**
     * Byte数组转化成byte数组
     *
     * @param order 字节
     * @return byte[] 对象
     */
    public static byte[] byteToB2(Byte[] order) {
        if (isEmpty(order)) {
            return new byte[0];
        } else {
            byte[] byteB = new byte[order.length];
            for (int i = 0; i < order.length; i++) {
                byteB[i] = order[i];
            }
            return byteB;
        }
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch branch and the empty-array
     * return are not expected to run.
     */
    public static byte[] getBytes(String transMsbeStr) {
        try {
            return transMsbeStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogX.e("error:", e.getMessage());
        }
        return new byte[0];
    }

    /**
     * 16进制字符串转化为十进制int
     *
     * @param hexStr 用于转化为十进制int的16进制字符串
     * @return 十进制int
     */
    public static int hexStrToInt(String hexStr) {
        if (TextUtils.isEmpty(hexStr)) {
            return 0;
        }

        hexStr = hexStr.replace("0x", "");
        return Integer.parseInt(hexStr, 16);
    }

    /**
     * Takes two hex digits at a time, eight bits each, e.g. "A5" → "10100101"; an odd length makes
     * the last substring throw StringIndexOutOfBoundsException.
     */
    public static String hexToBitStr(String hexStr) {
        StringBuilder hexToBitAll = new StringBuilder();
        String hexToBit;
        for (int i = 0; i < hexStr.length(); i = i + 2) {
            hexToBit = hexToBitStrOne(hexStr.substring(i, i + 2));
            hexToBitAll.append(hexToBit);
        }
        return hexToBitAll.toString();
    }

    private static String hexToBitStrOne(String hexStr) {
        int deviceNumInt = hexStrToInt(hexStr);
        String deviceNum = Integer.toBinaryString(deviceNumInt); // 十进制转换为二进制
        // Pads to four bits per hex digit so leading zeros survive, e.g. "05" → "101" →
        // "00000101".
        return leftPad(deviceNum, hexStr.length() * 4, '0');
    }

    public static String leftPad(String str, int size, final char padChar) {
        if (str == null) {
            return null;
        }
        // A zero or negative pad count returns str unchanged, so a string longer than size is
        // never cut.
        final int pads = size - str.length();
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        if (pads > PAD_LIMIT) {
            return leftPad(str, size, String.valueOf(padChar));
        }
        return repeat(padChar, pads).concat(str);
    }

    /**
     * 复制字符
     */
    public static String repeat(final char ch, final int repeat) {
        final char[] buf = new char[repeat];
        for (int i = repeat - 1; i >= 0; i--) {
            buf[i] = ch;
        }
        return new String(buf);
    }

    /**
     * 方法名：strToByteArr
     * <p>作用描述：16进制字符串转换为byte数组
     *
     * @param sourceStr
     * @return byte[]
     */
    public static Byte[] strToByteArr(String sourceStr) {
        List<Byte> result = new ArrayList<>();
        int i;
        // Parses pairs of hex digits; the i + 1 < length test drops a trailing odd digit, e.g.
        // "1A2" → {0x1A}, and values 0x80–0xFF wrap to negative bytes in the cast.
        sourceStr = sourceStr.toUpperCase();
        for (i = 0; i + 1 < sourceStr.length(); i += 2) {
            result.add((byte) Integer.parseInt(sourceStr.substring(i, i + 2), 16));
        }
        return result.toArray(new Byte[result.size()]);
    }

    public static byte[] toByteArray(final int[] ints) {
        return toByteArray2(ints);
    }

    private static byte[] toByteArray2(final int[] ints) {
        // Each int becomes four bytes, least significant first, e.g. 0x01020304 → 04 03 02 01.
        final byte[] result = new byte[ints.length * 4];
        int k = 0;
        for (final int n : ints) {
            final byte[] sourcesByte = intToByteArray(n);
            result[k++] = sourcesByte[3];
            result[k++] = sourcesByte[2];
            result[k++] = sourcesByte[1];
            result[k++] = sourcesByte[0];
        }
        return result;
    }

    public static int[] toIntArray(final byte[] bytes) {
        int[] ret;
        // Rounds the int count up, e.g. 5 bytes → 2 ints; the unfilled high bytes of the last int
        // stay zero.
        if ((bytes.length & 0x3) == 0x0) {
            ret = new int[bytes.length >>> 2];
        } else {
            ret = new int[(bytes.length >>> 2) + 1];
        }
        for (int i = 0, len = bytes.length; i < len; ++i) {
            // Byte i goes to int i/4 at bit offset (i%4)·8; masking with 0x0FF stops sign
            // extension from setting the other bits.
            ret[i >>> 2] |= (bytes[i] & 0x0FF) << ((i & 0x003) << 3);
        }
        return ret;
    }

    /**
     * Repeats padStr to fill the gap, e.g. leftPad("7", 4, "ab") → "aba7"; a null or empty padStr
     * becomes one space, and a one-char padStr with at most PAD_LIMIT pads goes to the char
     * overload.
     */
    public static String leftPad(String str, final int size, String padStr) {
        if (str == null) {
            return null;
        }
        if (TextUtils.isEmpty(padStr)) {
            padStr = " ";
        }
        final int padLen = padStr.length();
        final int strLen = str.length();
        final int pads = size - strLen;
        if (pads <= 0) {
            // returns original String when possible
            return str;
        }
        if (padLen == 1 && pads <= PAD_LIMIT) {
            return leftPad(str, size, (padStr.charAt(0)));
        }
        if (pads == padLen) {
            return padStr.concat(str);
        } else if (pads < padLen) {
            return padStr.substring(0, pads).concat(str);
        } else {
            final char[] padding = new char[pads];
            final char[] padChars = padStr.toCharArray();
            for (int i = 0; i < pads; i++) {
                padding[i] = padChars[i % padLen];
            }
            return new String(padding).concat(str);
        }
    }

    /**
     * 将int数值转换为占四个字节的byte数组（高位在前，低位在后）
     */
    public static byte[] intToByteArray(final int value) {
        // Most significant byte first, e.g. 0x01020304 → {01, 02, 03, 04}.
        final byte[] src = new byte[4];
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }
}
