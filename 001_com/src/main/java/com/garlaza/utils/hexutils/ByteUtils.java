/*
 * Static helpers converting between hex strings, bit strings, boxed and primitive byte arrays, and
 * the little-endian int arrays XXTea works on, plus string left-padding.
 */
package com.garlaza.utils.hexutils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 字节处理工具类
 */
public class ByteUtils {
    private static final int PAD_LIMIT = 8192;

    private ByteUtils() {
    }

    /**
     * Adds element by element; null or mismatched arrays, or any sum above 127, give an empty
     * array rather than a partial result.
     */
    public static Byte[] addByteArr(Byte[] first, Byte[] second) {
        if (first == null || second == null || first.length != second.length) {
            return new Byte[0];
        }
        Byte[] result = new Byte[first.length];
        for (int i = 0; i < first.length; i++) {
            int b = first[i] + second[i];
            if (b > 127) {
                return new Byte[0];
            }
            result[i] = (byte) b;
        }
        return result;
    }

    /**
     * 数组转换为字符串
     */
    public static String byteArrtoStr(Byte[] arr) {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xFF makes negative bytes positive and leftPad adds a leading zero, so -1
        // gives "ff" and 10 gives "0a".
        for (byte i : arr) {
            String s = Integer.toHexString(i & 0xFF);
            sb.append(leftPad(s, 2, '0'));
        }
        return sb.toString();
    }

    public static Byte[] byteToB(Byte[] bs) {
        if (isEmpty(bs)) {
            return new Byte[0];
        }
        Byte[] B = new Byte[bs.length];
        for (int i = 0; i < bs.length; i++) {
            B[i] = (Byte) bs[i];
        }
        return B;
    }

    public static byte[] byteToB2(Byte[] bs) {
        if (isEmpty(bs)) {
            return new byte[0];
        }
        byte[] B = new byte[bs.length];
        for (int i = 0; i < bs.length; i++) {
            B[i] = bs[i];
        }
        return B;
    }

    public static byte[] getBytes(String str) {
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    public static int hexStrToInt(String hex) {

        if (TextUtils.isEmpty(hex)) {
            return 0;
        }

        // Every "0x" is removed before parsing, so "0xff" gives 255; non-hex characters or values
        // beyond int range throw NumberFormatException.
        hex = hex.replace("0x", "");

        return Integer.parseInt(hex, 16);

    }

    /**
     * 十六进制转成二进制str
     */
    public static String hexToBitStr(String str) {
        StringBuilder sb = new StringBuilder();
        int length = 2;
        // Reads two hex characters at a time, so input must have even length; "a5" becomes
        // "10100101".
        for (int i = 0; i < str.length(); i += length) {
            sb.append(hexToBitStrOne(str.substring(i, i + length)));
        }
        return sb.toString();
    }

    private static String hexToBitStrOne(String str) {
        // Pads to four bits per hex character, so "0f" gives "00001111" instead of "1111".
        return leftPad(Integer.toBinaryString(hexStrToInt(str)), str.length() * 4, '0');
    }

    public static boolean isEmpty(Byte[] bs) {
        return bs == null || bs.length == 0;
    }

    public static String leftPad(final String str, final int size, final char padChar) {
        if (str == null) {
            return null;
        } else {
            int pads = size - str.length();
            if (pads <= 0) {
                return str;
            } else {
                // Runs above 8192 go to the String overload, which fills them in a loop instead of
                // coming back here.
                return pads > 8192 ? leftPad(str, size, String.valueOf(padChar)) : repeat(padChar, pads).concat(str);
            }
        }
    }

    public static String repeat(char ch, int repeat) {
        char[] buf = new char[repeat];

        for (int i = repeat - 1; i >= 0; --i) {
            buf[i] = ch;
        }

        return new String(buf);
    }

    /**
     * 将string转成字节数组
     */
    public static Byte[] strToByteArr(String str) {
        List<Byte> byteList = new ArrayList();
        str = str.toUpperCase();
        // The i + 1 bound drops a trailing odd character, so "1aF" yields one byte 0x1A; "ff"
        // casts to -1.
        for (int i = 0; i + 1 < str.length(); i += 2) {
            Byte b = (byte) Integer.parseInt(str.substring(i, i + 2), 16);
            byteList.add(b);
        }

        return byteList.toArray(new Byte[byteList.size()]);
    }

    public static byte[] toByteArray(int[] src) {
        return toByteArray2(src);
    }

    // 每个int按小端序写成4个字节
    private static byte[] toByteArray2(int[] src) {
        byte[] dst = new byte[src.length << 2];
        int cursor = 0;

        for (int value : src) {
            byte[] temp = intToByteArray(value);
            // intToByteArray is big-endian, so taking temp[3] first reverses it; 0x04030201 is
            // written as 01 02 03 04, matching toIntArray.
            dst[cursor++] = temp[3];
            dst[cursor++] = temp[2];
            dst[cursor++] = temp[1];
            dst[cursor++] = temp[0];
        }

        return dst;
    }

    public static int[] toIntArray(byte[] src) {
        // A length not divisible by four gets one extra, zero-filled int; 5 bytes give 2 ints.
        int m = src.length & 3;
        int n = src.length >>> 2;
        int[] dst = new int[m != 0 ? n + 1 : n];
        m = src.length;

        for (n = 0; n < m; ++n) {
            // Byte n lands in int n/4 at bit offset 8*(n%4), so bytes 01 02 03 04 give 0x04030201.
            dst[n >>> 2] |= (255 & src[n]) << ((3 & n) << 3);
        }

        return dst;
    }

    public static String leftPad(final String str, final int size, String padStr) {
        if (str == null) {
            return null;
        } else {
            // An empty or null pad string falls back to a single space.
            if (TextUtils.isEmpty(padStr)) {
                padStr = " ";
            }

            int padLen = padStr.length();
            int strLen = str.length();
            int pads = size - strLen;
            // A one-character pad goes to the char overload, an exact or longer pad is used whole
            // or cut, otherwise the pad repeats: leftPad("7", 4, "ab") gives "aba7".
            if (pads <= 0) {
                return str;
            } else if (padLen == 1 && pads <= 8192) {
                return leftPad(str, size, padStr.charAt(0));
            } else if (pads == padLen) {
                return padStr.concat(str);
            } else if (pads < padLen) {
                return padStr.substring(0, pads).concat(str);
            } else {
                char[] padding = new char[pads];
                char[] padChars = padStr.toCharArray();

                for (int i = 0; i < pads; ++i) {
                    padding[i] = padChars[i % padLen];
                }

                return (new String(padding)).concat(str);
            }
        }
    }

    /**
     * Big-endian: the most significant byte comes first.
     */
    public static byte[] intToByteArray(int num) {
        byte[] b = new byte[]{(byte) (num >> 24 & 255), (byte) (num >> 16 & 255), (byte) (num >> 8 & 255), (byte) (num & 255)};
        return b;
    }
}
