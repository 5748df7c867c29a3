/*
 * Converts between byte arrays and hex strings, longs, ints and floats. Byte orders differ by
 * method: longToBytes, intToByteArray and byteArrayToInt are big-endian, while byteArrayToLong and
 * byte2float read little-endian.
 */
package com.wellarix.smartpregnancy.utils;

import java.nio.ByteBuffer;

public class ByteUtil {
    private final static byte[] hex = "0123456789ABCDEF".getBytes();

    /**
     * Maps a hex digit of either case to 0–15. Other characters are not rejected; they just yield
     * a masked 4-bit value.
     */
    private static int parse(char c) {
        if (c >= 'a')
            return (c - 'a' + 10) & 0x0f;
        if (c >= 'A')
            return (c - 'A' + 10) & 0x0f;
        return (c - '0') & 0x0f;
    }
    
// Use upper case Hex
    public static String bytes2HexString(byte[] b){
        if(b != null){
            byte[] buff = new byte[2 * b.length];
            for (int i = 0; i < b.length; i++) {
                buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
                buff[2 * i + 1] = hex[b[i] & 0x0f];
            }
            return new String(buff);
        }else{
            return "null";
        }
    }

    /**
     * Reads two characters per byte, so an odd-length string drops its last character. Example:
     * "A1" gives (10 << 4) | 1 = 0xA1.
     */
    public static byte[] hexString2Bytes(String hex){
        byte[] b = new byte[hex.length()/2];
        for (int i = 0,j=0; j < b.length; j++) {
            b[j] = (byte)(parse(hex.charAt(i++))<<4|parse(hex.charAt(i++)));
        }
        return b;
    }

    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(0, x);
        return buffer.array();
    }

    /**
     * Byte i fills bits 8i to 8i+7, and the mask removes sign extension from negative bytes.
     * Example: {0x01, 0x02} gives 0x0201 = 513. Only the first 8 bytes have any effect.
     */
    public static long byteArrayToLong(byte[] bytes){
        long values = 0;
        for ( int i = 0; i < bytes.length; i++ ){
            values |= ( ( (long) bytes[i] << i*8 ) & (0xFFL << i * 8 ));
        }
        return values;
    }

    public static byte[] intToByteArray(int a) {
        return new byte[] {(byte) ((a >> 24) & 0xFF),(byte) ((a >> 16) & 0xFF),(byte) ((a >> 8) & 0xFF),(byte) (a & 0xFF)};
    }

    /**
     * Reads only the first four bytes, most significant first; a shorter array throws.
     */
    public static int byteArrayToInt(byte[] b) {
        int value=0;
        for(int i=0;i<4;i++){
            value +=(b[i]&0xFF)<<((3-i)*8);
        }
        return value;
    }

    /**
     * Assembles four bytes from start in little-endian order, masking after each step to drop sign
     * extension, then reinterprets the bits as an IEEE 754 float.
     */
    public static float byte2float(byte[] b,int start) //start表示从byte第几位开始解析
    {
	    int l;
	    l = b[start + 0];
	    l &= 0xff;
	    l |= (((long) b[start + 1] << 8));
	    l &= 0xffff;
	
	    l |= (((long) b[start + 2] << 16));
	    l &= 0xffffff;
	
	    l |= ((long) b[start + 3] << 24);
    	return Float.intBitsToFloat(l);
    }
}
