/*
 * Converts between bytes, bit strings, hex strings and numbers for a Bluetooth scale's packets and
 * scan records. getAicareBroadcastDatas turns a scan record into an uppercase hex string, which
 * getDeviceType searches for a fixed prefix followed by a type byte, while getAicareTagIndex finds
 * a marker byte directly in the raw array. getDatas keeps a held packet in static fields shared by
 * all callers, so a packet stored in one call can be joined to a later packet. Several helpers go
 * through byteToBit to read a byte as unsigned.
 */
package com.mivaro.bluetooth.icomeonfatscale.utils;

import android.content.Context;

import com.mivaro.smarthome.utils.LogX;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ParseData {

    /**
     * Set from the byte at the flag position on each getDatas call, and set back to -1 by
     * resetParam once two packets are joined.
     */
    private static int index1 = -1;
    /**
     * Takes the flag byte only while it is -1, so it keeps the first value seen since the last
     * join.
     */
    private static int index2 = -1;
    /**
     * Packet held by getDatas until a follow-up packet arrives, then cleared.
     */
    private static byte[] mByte;

    /**
     * Keeps only the low 16 bits, high byte first; for example, 300 gives {1, 44}.
     */
    public static byte[] int2byte(int res) {

        byte[] targets = new byte[2];
        targets[0] = (byte) (res >> 8 & 0xff);
        targets[1] = (byte) (res & 0xff);
        return targets;
    }

    /**
     * Reads the byte as unsigned by parsing its 8-bit string, so -1 gives 255.
     */
    public static int binaryToDecimal(byte b) {
        String binary4Str = byteToBit(b);
        return Integer.parseInt(binary4Str, 2);
    }

    private static byte toByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Gives uppercase hex with no padding, so 10 gives "A"; addZero pads it.
     */
    public static String binaryToHex(byte b) {
        String binary4Str = byteToBit(b);
        String decimal2Str = Integer.toHexString(Integer.parseInt(binary4Str, 2));
        return decimal2Str.toUpperCase();
    }

    /**
     * An 8-character string with a leading '1' is taken as negative, so "11111111" gives 255 - 256
     * = -1. A 4-character string is parsed as is, so "1010" gives 10. Null or any other length
     * gives 0.
     */
    public static byte bitToByte(String bString) {
        byte result = 0;
        if (bString == null) {
            return 0;
        }
        int length = bString.length();
        if (length != 4 && length != 8) {
            return 0;
        }
        if (length == 8 && bString.charAt(0) != '0') {// 負數
            result = (byte) (Integer.parseInt(bString, 2) - 256);
        } else {// 正數
            result = (byte) Integer.parseInt(bString, 2);
        }
        return result;
    }

    public static String byteToBit(byte b) {
        String result;
        result = "" + (byte) ((b >> 7) & 0x1) + (byte) ((b >> 6) & 0x1)
                + (byte) ((b >> 5) & 0x1) + (byte) ((b >> 4) & 0x1)

                + (byte) ((b >> 3) & 0x1) + (byte) ((b >> 2) & 0x1)
                + (byte) ((b >> 1) & 0x1) + (byte) ((b >> 0) & 0x1);
        return result;
    }

    /**
     * 把两个字节组合成数值（高位在前）并除以10，保留一位小数
     */
    public static double getData(int i, int j, byte[] ival) {
        // Both bytes are read unsigned, high byte first. For example, bytes 2 and 154 give
        // 2*256+154 = 666, which becomes 66.6.
        float isum = binaryToDecimal(ival[i]) * 256 + binaryToDecimal(ival[j]);
        float fval = isum / 10;
        BigDecimal bd = new BigDecimal(fval);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);// 表示四舍五入，默认保留一位小数
        return bd.doubleValue();
    }

    /**
     * 对十进制的进行0补位
     */
    public static String addZero(String value) {
        LogX.d(ParseData.class, "addZero");
        StringBuffer sb = new StringBuffer();
        // 对十进制的进行0补位
        return value.length() == 1 ? sb.append("0").append(value).toString() : value;
    }

    /**
     * Values above 100 become 0; exactly 100 is kept.
     */
    public static double getPercent(double aDouble) {
        return aDouble > 100 ? 0 : aDouble;
    }

    public static String getAicareBroadcastDatas(int start, int end, byte[] mBytes) {

        StringBuffer aicareBroadcastDatas = new StringBuffer();
        if (start < end) {
            for (int i = start; i < end; i++) {
                String item = ParseData.binaryToHex(mBytes[i]);
                aicareBroadcastDatas.append(addZero(item));
            }
        } else {
            // Runs from start-1 down to end+1, so a call with (length, 0) gives the bytes in
            // reverse order and leaves out index 0.
            for (int i = (start - 1); i > end; i--) {
                String item = ParseData.binaryToHex(mBytes[i]);
                aicareBroadcastDatas.append(addZero(item));
            }
        }
        return aicareBroadcastDatas.toString();
    }

    public static String getTime() {
        return new SimpleDateFormat("HHmmss").format(new Date(System.currentTimeMillis()));
    }

    public static String getDate() {
        return new SimpleDateFormat("yyMMdd").format(new Date(System.currentTimeMillis()));
    }

    /**
     * Each byte is written as unsigned decimal, padded to at least two digits. Values of 100 and
     * above take three characters, so bytes 5 and 200 give "05200".
     */
    public static String getSequenceId(int start, int end, byte[] mBytes) {
        LogX.i(ParseData.class, "getSequenceId");
        StringBuffer reSequenceId = new StringBuffer();
        for (int i = start; i < end; i++) {
            int innerItem = ParseData.binaryToDecimal(mBytes[i]);
            reSequenceId.append(addZero(String.valueOf(innerItem)));
        }
        return reSequenceId.toString();
    }

    /**
     * A single match is returned without checking the bytes before it; only with several matches
     * does queryAicareTagIndex check what precedes each one.
     */
    public static int getAicareTagIndex(byte[] mBytes) {

        List<Integer> indexs = new ArrayList<>();
        for (int i = 0; i < mBytes.length; i++) {
            if (mBytes[i] == -84) {
                indexs.add(i);
            }
        }
        if (indexs.size() == 0) {
            return -1;
        } else if (indexs.size() == 1) {
            return indexs.get(0);
        } else {
            return queryAicareTagIndex(indexs, mBytes);
        }
    }

    public static int queryAicareTagIndex(List<Integer> indexs, byte[] mBytes) {

        // Returns the first match preceded, from index-4 to index-1, by 11, -1, 38, 8. The index
        // >= 4 check keeps the lookback inside the array.
        for (Integer index : indexs) {
            if (index >= 4
                    && mBytes[(index - 1)] == 8
                    && mBytes[(index - 2)] == 38
                    && mBytes[(index - 3)] == -1
                    && mBytes[(index - 4)] == 11) {
                return index;
            }
        }
        return -1;
    }

    public static int getDeviceType(byte[] scanRecord) {

        String aicareBroadcastDatas = getAicareBroadcastDatas(0, scanRecord.length, scanRecord);
        String aicareBroadcastDatasReverse = getAicareBroadcastDatas(scanRecord.length, 0, scanRecord);
        // The type comes from the byte after the prefix, giving 1 to 5. If the prefix is present
        // but the next byte is not listed, the result is 0. "A801" only counts when the prefix is
        // also found.
        if (aicareBroadcastDatas.contains("0BFF2608AC")) {
            if (aicareBroadcastDatas.contains("0BFF2608AC00")) {
                return 1;
            } else if (aicareBroadcastDatas.contains("0BFF2608AC01")) {
                return 2;
            } else if (aicareBroadcastDatas.contains("0BFF2608AC02")
                    || aicareBroadcastDatas.contains("A801")) {
                return 3;
            } else if (aicareBroadcastDatas.contains("0BFF2608AC03")) {
                return 4;
            } else if (aicareBroadcastDatas.contains("0BFF2608ACFF")) {
                return 5;
            }
        } else {
            // Without the prefix, the reversed string decides between -1 and 0.
            if (aicareBroadcastDatasReverse.contains("D618")) {
                return -1;
            }
        }
        return 0;
    }

    public static byte[] concat(byte[] scanRecord, byte[] mByte) {

        byte[] fllData = Arrays.copyOf(scanRecord, scanRecord.length + mByte.length);
        System.arraycopy(mByte, 0, fllData, scanRecord.length, mByte.length);
        return fllData;
    }

    public static byte[] getDatas(byte[] bytes, int flag) {

        byte[] barr = bytes;
        int mByte0 = barr[flag];
        // The flag byte is recorded before the switch, whatever type of packet this is.
        ParseData.index1 = (byte) mByte0;
        if (ParseData.index2 == -1) {
            ParseData.index2 = (byte) mByte0;
        }
        switch (flag) {
            case 0:
                // Integer division holds a flag-0 packet only when bytes[2] is between 20 and 39.
                if (bytes[2] / 20 == 1) {
                    ParseData.mByte = bytes;
                }
                break;

            case 3:
                if (bytes[4] == 2) {
                    if (bytes[3] == 0) {
                        ParseData.mByte = bytes;
                    } else {
                        LogX.d("ParseData", "getDatas:b[3]=" + bytes[3]);
                    }
                }
                break;
        }

        if (ParseData.mByte != null) {
            // A held packet is joined to a packet whose first byte is one greater than the held
            // packet's byte at the flag position. The held packet comes first in the result. For
            // flag 0, the call that stores a packet compares it with itself, so the difference is
            // 0 and the join happens on a later call.
            if ((bytes[0] - mByte[flag]) == 1) {
                barr = ParseData.concat(ParseData.mByte, bytes);
                ParseData.resetParam(ParseData.mByte);
                ParseData.mByte = null;
            }
        }
        return barr;
    }

    private static void resetParam(byte[] concatByte) {
        ParseData.index1 = -1;
        ParseData.index2 = -1;
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        // A single character leaves length at 0, so it is read as one hex digit; with an odd
        // length of three or more, the last character is dropped. Characters that are not hex
        // digits give -1 from toByte.
        if (length == 0) {
            return new byte[]{toByte(hexChars[0])};
        }
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (toByte(hexChars[pos]) << 4 | toByte(hexChars[pos + 1]));
        }
        return d;
    }

    public static String decodeCharaData(byte[] dats) {
        try {
            // UTF-8 is always supported on the Java platform, so the null return is not reached in
            // practice.
            return new String(dats, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The high byte is the quotient's hex text parsed as decimal, and the low byte goes through
     * hexStringToBytes. For example, 265 gives 1 and 9.
     */
    public static byte[] setHeight(int hightIn) {
        byte[] height = new byte[2];
        height[0] = Byte.parseByte(Integer.toHexString(hightIn / 256));
        height[1] = hexStringToBytes(Integer.toHexString(hightIn % 256))[0];
        return height;
    }

    public static String getSex(Context context, int sex) {
        // Maps 1 to male and 2 to female, and any other value to null.
        if (sex == 1) {
            return "男";
        } else if (sex == 2) {
            return "女";
        } else {
            return null;
        }
    }

    /**
     * 把 value  转换成  string
     */
    public static String  convertHexToString(String value){
        StringBuilder output = new StringBuilder();
        StringBuilder temp = new StringBuilder();
        int i = 0;
        // Each pair of hex digits becomes one character, so "4142" gives "AB". A trailing odd
        // character is ignored.
        for(i =0; i < value.length()-1; i+=2){
            //grab the hex in pairs
            String output1 = value.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output1, 16);
            //convert the decimal to character
            output.append((char)decimal);

            temp.append(decimal);
        }

        return output.toString();
    }


}
