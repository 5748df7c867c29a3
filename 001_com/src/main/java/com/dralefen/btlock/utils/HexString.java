/*
 * Converts between byte arrays and hex or BCD text, and wraps MD5 hashing for the BLE code, which
 * exchanges frames as hex strings. Upper-case output comes from hexArray and lower-case output
 * from BToA. Every method is a static function with no shared state, and hexToBytes also logs its
 * input.
 */
package com.dralefen.btlock.utils;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * hex字符串工具类
 */
public class HexString
{
    public final static char hexArray[] = "0123456789ABCDEF".toCharArray();
    public final static char BToA[] = "0123456789abcdef".toCharArray();

    /**
     * 将16进制字符串转换成byte数组,
     * 例如："00A8"  --> new byte[]{0x00, (byte)0xA8}
     *
     * @param hexRepresentation 16进制字符串
     * @return byte数组
     */
    public static byte[] hexToBytes(String hexRepresentation)
    {
    	// Every input is logged at error level, including the calls made from BleDefine.strData
    	// and getACKDataPageNum.
    	Log.e("mpa", "构造登陆命令包  hexRepresentation =" + hexRepresentation);
        int len = hexRepresentation.length();
        // An odd-length input makes charAt(i+1) throw on the last pair, and non-hex characters
        // make Character.digit return -1.
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2)
        {
            bytes[i / 2] = (byte) ((Character.digit(hexRepresentation.charAt(i), 16) << 4) +
                                   Character.digit(hexRepresentation.charAt(i+1), 16));
        }
        return bytes;
    }

    /**
     * @param bcd
     * @return String
     */
    public static String bcd2Str(byte[] bcd)
    {
        // Each nibble is appended as its decimal value, so a nibble above 9 appends two characters
        // (0xA gives "10"). A single leading zero is then removed, e.g. {0x01, 0x23} becomes
        // "123", and an empty array throws at substring(0, 1).
        StringBuffer s = new StringBuffer(bcd.length * 2);

        for (int i = 0; i < bcd.length; i++)
        {
            s.append((byte) ((bcd[i] & 0xF0) >>> 4));
            s.append((byte) (bcd[i] & 0x0F));
        }

        if (!s.toString().substring(0, 1).equalsIgnoreCase("0"))
        {
            return s.toString();
        }
        else
        {
            return s.toString().substring(1);
        }
    }

    /**
     * Packs two characters per byte and left-pads odd lengths with "0", so "123" becomes {0x01,
     * 0x23}. Lower-case letters count from 'a' = 10, and any other non-digit is read as upper case
     * from 'A' = 10. Empty input returns an empty array.
     */
    public static byte[] str2Bcd(String asc)
    {
        int len = asc.length();
        int mod = len % 2;

        if (mod != 0)
        {
            len = len + 1;
            asc = "0" + asc;
        }

        byte abt[] = new byte[len];

        if (len >= 2)
        {
            len = len / 2;
        }

        byte bbt[] = new byte[len];
        // From here on, the loop reads characters from the padded string's bytes.
        abt = asc.getBytes();
        int j, k;

        for (int p = 0; p < asc.length() / 2; p++)
        {
            if ((abt[2 * p] >= '0') && (abt[2 * p] <= '9'))
            {
                j = abt[2 * p] - '0';
            }
            else if ((abt[2 * p] >= 'a') && (abt[2 * p] <= 'z'))
            {
                j = abt[2 * p] - 'a' + 0x0a;
            }
            else
            {
                j = abt[2 * p] - 'A' + 0x0a;
            }

            if ((abt[2 * p + 1] >= '0') && (abt[2 * p + 1] <= '9'))
            {
                k = abt[2 * p + 1] - '0';
            }
            else if ((abt[2 * p + 1] >= 'a') && (abt[2 * p + 1] <= 'z'))
            {
                k = abt[2 * p + 1] - 'a' + 0x0a;
            }
            else
            {
                k = abt[2 * p + 1] - 'A' + 0x0a;
            }

            int a = (j << 4) + k;
            byte b = (byte) a;
            bbt[p] = b;
        }

        return bbt;
    }

    /**
     * Produces upper-case hex, two characters per byte, e.g. {0x0A, (byte)0xFF} becomes "0AFF". A
     * null array returns the literal text "NULL" rather than null.
     */
    public static String bytesToHexString(byte[] bytes)
    {
    	if (bytes!=null){
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++)
        {
            // Masking with 0xFF removes sign extension, so (byte)0xFF gives v = 255 and "FF"
            // instead of a negative table index.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    	}else{
    		return "NULL";
    	}
    }

    /**
     * byte数组转换为小写16进制字符串
     */
    public static String BCD2ASC(byte[] bytes)
    {
        // Uses the same nibble split as bytesToHexString but looks up BToA, so {0x0A, (byte)0xFF}
        // becomes "0aff". There is no null check.
        StringBuffer temp = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++)
        {
            int h = ((bytes[i] & 0xF0) >>> 4);
            int l = ((bytes[i] & 0x0F));
            temp.append(BToA[h]);
            temp.append(BToA[l]);
        }

        return temp.toString();
    }

    // int数组转换为byte数组
    public static byte[] Arrayinttobyte(int[] intArray)
    {
        int arraylenth = intArray.length;
        byte[] result = new byte[arraylenth];
        for (int i = 0; i < arraylenth; i++)
        {
            // The cast keeps only the low 8 bits, so 300 (0x12C) becomes 0x2C = 44.
            result[i] = (byte) intArray[i];
        }

        return result;
    }

    /**
     * Returns the 32 upper-case hex characters of the MD5 digest, or an empty string when MD5 is
     * unavailable.
     */
    public static String MD5EncodeToHex(String origin)
    {
        return bytesToHexString(MD5Encode(origin));
    }

    public static byte[] MD5Encode(byte[] origin)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest(origin);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            // A zero-length array signals that the MD5 algorithm was missing, instead of an
            // exception.
            return new byte[0];
        }
    }

    public static byte[] MD5Encode(String origin)
    {
        // String.getBytes() uses the platform default charset, so the digest of non-ASCII text
        // depends on that charset.
        return MD5Encode(origin.getBytes());
    }

	/**
	 * Hex-encodes only the first len bytes. len must not exceed bytes.length, and null input is
	 * not handled here.
	 */
	public static String bytesToHexStringlen(byte[] bytes, int len)
	{
		char[] hexChars = new char[len * 2];
		for (int j = 0; j < len; j++)
		{
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

    /**
     * 将一个short型的数按小端模式分成byte数组
     *
     * @param shortNum
     * @return byte[]
     */
    public static byte[] shortToBytesLe(short shortNum)
    {
        // Widening to int sign-extends, and & 0xff keeps only the selected byte. So 0x1234 gives
        // {0x34, 0x12} and -2 (0xFFFE) gives {0xFE, 0xFF}. By precedence, the expression is (temp
        // >> (8 * i)) & 0xff.
        int temp = shortNum;
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; ++i)
        {
            b[i] = (byte) (temp >> 8 * i & 0xff);
        }
        return b;
    }
}
