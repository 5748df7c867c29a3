/*
 * Static helpers that convert between integers, byte arrays, hex strings, binary-digit strings and
 * text, plus regex checks for IP addresses, emails, phone numbers and fixed-length hex IDs. Byte
 * order differs by method: some read or write the low byte first at index i, others the high byte
 * first. Several methods chain together: btoi2 builds a binary string through bytes2BinaryString,
 * byte2BinaryString and bytes2HexString, then parses it with binaryToDecimal2. Fixed-width text
 * encoders pad with 0x20 (space), and the GBK and UTF-8 decoders trim that padding off again. The
 * only shared state is the constant INVALID_CHARS table.
 */
package cc.miterio.wioi.sdk;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	public static final String charset = "unicode";

	/**
	 * Writes the low byte first: val 0x1234 gives rtnval[i]=0x34 and rtnval[i+1]=0x12. Needs i+1
	 * inside the array.
	 */
	public static void intTobyte2(byte[] rtnval, int val, int i) {
		rtnval[i + 1] = (byte) (val >> 8);
		rtnval[i] = (byte) val;
	}

	/**
	 * Writes the high byte first: val 0x1234 gives rtnval[i]=0x12 and rtnval[i+1]=0x34.
	 */
	public static void intTobyte(byte[] rtnval, int val, int i) {
		rtnval[i] = (byte) (val >> 8);
		rtnval[i + 1] = (byte) val;
	}

	/**
	 * Walks the characters from right to left and weights each parsed digit by 2^exponent, so
	 * "101" gives 1+0+4=5. A digit other than 0 or 1 is still parsed and weighted. Because the
	 * double sum is cast to int, any value past Integer.MAX_VALUE saturates there.
	 */
	public static int binaryToDecimal(String bits) {
		int result = 0;
		int exponent = 0;
		int len = bits.length();
		for (; len > 0; len--) {
			result = (int) (result + Integer.parseInt(bits.substring(len - 1, len)) * Math
					.pow(2, exponent));
			exponent++;
		}
		return result;
	}

	public static long binaryToDecimal2(String bits) {
		long result = 0;
		int exponent = 0;
		int len = bits.length();
		for (; len > 0; len--) {
			result = (long) (result + Integer.parseInt(bits.substring(len - 1, len)) * Math
					.pow(2, exponent));
			exponent++;
		}
		return result;
	}

	/**
	 * Masks each byte to 0..255 and pads it to two uppercase digits, so {0x0A,(byte)0xFF} gives
	 * "0AFF". An empty array gives "".
	 */
	public static String bytes2HexString(byte[] b) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < b.length; ++i) {
			String hex = Integer.toHexString(0xff & b[i]);
			if (hex.length() == 1)
				buffer.append("0");
			buffer.append(hex.toUpperCase());
		}

		return buffer.toString();
	}

	/**
	 * Going through hex and back avoids the sign extension of a negative byte, then the result is
	 * left-padded to 8 digits: 0x05 gives "5", then "101", then "00000101".
	 */
	public static String byte2BinaryString(byte b) {
		String ss = bytes2HexString(new byte[] { b });
		ss = Integer.toBinaryString(Integer.parseInt(ss, 16));
		String s = "";
		if (ss.length() < 8) {
			for (int n = 1; n <= 8 - ss.length(); n++) {
				s += "0";
			}
		}
		s = s + ss;
		return s;
	}

	public static String bytes2BinaryString(byte[] bytes) {
		String str = "";
		for (byte b : bytes) {
			str += byte2BinaryString(b);
		}
		return str;
	}

	/**
	 * Reads the bytes as one unsigned number with the first byte most significant: {0x01,0x02}
	 * gives "0000000100000010", which is 258.
	 */
	public static final long btoi2(byte[] barray) {
		String bits = bytes2BinaryString(barray);
		long i = binaryToDecimal2(bits);
		return i;
	}

	/**
	 * Reads two characters per byte, high nibble first, so "ABC" gives {0xAB}, because integer
	 * division drops the odd last character. Uppercasing first lets lowercase digits map through
	 * charToByte.
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return bytes;
	}

	/**
	 * Pads by appending one "20" for each unit the string's default-charset byte count falls short
	 * of length. For "41" with length 4, two are appended, giving {0x41,0x20,0x20}.
	 */
	public static byte[] hexStringToBytes(String hexString, int length) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		String s = "";
		int len = hexString.getBytes().length;
		if (len < length) {
			for (int i = len; i < length; i++) {
				s += "20";
			}
			hexString = hexString + s;
		}
		hexString = hexString.toUpperCase();
		int lens = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] bytes = new byte[lens];
		for (int i = 0; i < lens; i++) {
			int pos = i * 2;
			bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return bytes;
	}

	/**
	 * The table position is the nibble value, so '0'..'F' map to 0..15. Callers uppercase before
	 * calling this.
	 */
	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Reads four bytes, lowest first, as an unsigned 32-bit value: {0x78,0x56,0x34,0x12} gives
	 * 0x12345678. Masking after the widen to long stops sign extension.
	 */
	public static long byteTolong(byte[] buffer, int i) {
		return ((((long) buffer[i + 3] & 0xff) << 24) | (((long) buffer[i + 2] & 0xff) << 16)
				| (((long) buffer[i + 1] & 0xff) << 8) | (((long) buffer[i] & 0xff) << 0));
	}

	/**
	 * Same layout as byteTolong, but the result is an int, so a top byte of 0x80 or more gives a
	 * negative result.
	 */
	public static int bytes2Int2(byte[] bs, int i) {
		int a = bs[i + 3];
		int b = bs[i + 2];
		int c = bs[i + 1];
		int d = bs[i];
		int n = a << 24 & 0xFF000000 | b << 16 & 0xFF0000 | c << 8 & 0xFF00
				| d & 0xFF;
		return n;
	}

	public static String bytes2Version(byte[] bs, int i) {
		int a = bs[i + 3];
		int b = bs[i + 2];
		int c = bs[i + 1];
		int d = bs[i];
		String n = String.valueOf(a) + "." + String.valueOf(b) + "."
				+ String.valueOf(c) + "." + String.valueOf(d);
		return n;
	}

	/**
	 * High byte first, unsigned 16-bit: {0x12,0x34} gives 0x1234 = 4660.
	 */
	public static int byte2Int(byte[] bs, int i) {
		int a = bs[i + 0];
		int b = bs[i + 1];
		int n = a << 8 & 0xFF00 | b & 0xFF;
		return n;
	}

	/**
	 * Low byte first: {0x34,0x12} gives 0x1234.
	 */
	public static int byte2Int2(byte[] bs, int i) {
		int a = bs[i + 1];
		int b = bs[i];
		int n = a << 8 & 0xFF00 | b & 0xFF;
		return n;
	}

	/**
	 * end is a count of bytes copied from start, not an end index: start=2, end=3 reads
	 * bytesa[2..4] with the high byte first through btoi2.
	 */
	public static long bytes2Int2(byte[] bytesa, int start, int end) {
		byte[] arrayByte = new byte[end];
		for (int i = 0; i < end; i++) {
			arrayByte[i] = bytesa[start];
			start = start + 1;
		}
		long ll = btoi2(arrayByte);
		return ll;
	}

	public static String bytesToString(byte[] b, int length, int start) {
		byte[] bb = new byte[length];
		for (int i = 0; i < length; i++) {
			bb[i] = b[start + i];
		}
		return bytesToString(bb);
	}

	/**
	 * The zeros are appended on the right, not the left: 5 gives "101" and then
	 * "1010000000000000". A string already 16 or more characters long, as any negative n gives
	 * (32), is left unchanged.
	 */
	public static String intToBinaryString(int n) {
		String s = Integer.toBinaryString(n);
		int len = s.length();
		StringBuffer sb = new StringBuffer();
		sb.append(s);
		for (int i = 0; i < 16 - len; i++) {
			sb.append("0");
		}
		return sb.toString();
	}

	/* 将字符串转成byte10进制,通过byte例如192-168-1-158 */
	public static byte[] ipToHex(String ip) {
		byte[] arr = new byte[4];
		String[] strArr = ip.split("\\.");
		int len = strArr.length;
		System.out.println("len=" + len + ",ip=" + ip + ",arr.length="
				+ arr.length);
		arr[0] = hexStringToBytesForIp(
				Integer.toHexString(Integer.valueOf(strArr[0])), 1)[0];
		arr[1] = hexStringToBytesForIp(
				Integer.toHexString(Integer.valueOf(strArr[1])), 1)[0];
		arr[2] = hexStringToBytesForIp(
				Integer.toHexString(Integer.valueOf(strArr[2])), 1)[0];
		arr[3] = hexStringToBytesForIp(
				Integer.toHexString(Integer.valueOf(strArr[3])), 1)[0];

		return arr;
	}

	/**
	 * 
	 * @Title: hexStringToBytesForIp
	 * @Description: IP地址16进制字符串转byte[]，值少于16（只有一位）时也能正确转换
	 * @param hexString
	 * @param length
	 * @return byte[]
	 */
	public static byte[] hexStringToBytesForIp(String hexString, int length) {
		// With length 1, a single hex digit such as "1" is not padded, so lens becomes 0 and the
		// digit is parsed directly into {0x01}. "c0" is uppercased and decodes to {0xC0}.
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		String s = "";
		int len = hexString.getBytes().length;
		if (len < length) {
			for (int i = len; i < length; i++) {
				s += "20";
			}
			hexString = hexString + s;
		}
		hexString = hexString.toUpperCase();
		int lens = hexString.length() / 2;
		if (lens == 0) {
			int a = Integer.valueOf(hexString, 16);
			byte b = (byte) a;
			return new byte[] { b };
		}
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[lens];
		for (int i = 0; i < lens; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * 
	 * @Title: hexString2int
	 * @Description: 16进制转10进制
	 * @param hexString
	 * @return short
	 */
	public static short hexString2int(String hexString) {
		// Keeps the low 16 bits and reinterprets them as signed: "7FFF" gives 32767, and "FFFF"
		// gives -1.
		return (short) (Integer.valueOf(hexString, 16) & 0xFFFF);
	}

	/* buff[]/byte[]转换成String字符串 GBK */
	public static String bytesToString(byte[] b) {
		// trim() removes the 0x20 padding that StringToBytes adds. If GBK is unsupported, the
		// platform default charset is used instead.
		try {
			String nickName = new String(b, "GBK").trim();
			return nickName;
		} catch (UnsupportedEncodingException e) {
			String nickName = new String(b).trim();
			return nickName;
		}
	}

	/* buff[]/byte[]转换成String字符串 utf-8 */
	public static String bytesToUtf8String(byte[] b) {
		try {
			String nickName = new String(b, "utf-8").trim();
			return nickName;
		} catch (UnsupportedEncodingException e) {
			String nickName = new String(b).trim();
			return nickName;
		}
	}

	/* String转换成byte[] GBK */
	public static byte[] StringToBytes(String data, int len) {
		// Always returns exactly len bytes. A short encoding is padded with 0x20 ("ab" with len 4
		// gives 61 62 20 20). A long one is cut to its first len bytes, even partway through a
		// multi-byte character.
		ByteBuffer allocate = ByteBuffer.allocate(len);
		byte[] bb;
		try {
			bb = data.getBytes("GBK");
		} catch (Exception e) {
			bb = data.getBytes();
		}
		if (bb.length <= len) {
			allocate.put(bb);
			int length = bb.length;
			for (; length < len; length++) {
				allocate.put((byte) 0x20);
			}
		} else {
			allocate.put(bb, 0, len);
		}
		byte[] rbyte = new byte[len];
		((Buffer) allocate).flip();
		allocate.get(rbyte);
		return rbyte;

	}

	/* String转换成byte[] utf-8 */
	public static byte[] StringToUtf8Bytes(String data, int len) {
		// Same padding and cutting rules as StringToBytes, but with UTF-8 encoding.
		ByteBuffer allocate = ByteBuffer.allocate(len);
		byte[] bb;
		try {
			bb = data.getBytes("utf8");
		} catch (Exception e) {
			bb = data.getBytes();
		}
		if (bb.length <= len) {
			allocate.put(bb);
			int length = bb.length;
			for (; length < len; length++) {
				allocate.put((byte) 0x20);
			}
		} else {
			allocate.put(bb, 0, len);
		}
		byte[] rbyte = new byte[len];
		((Buffer) allocate).flip();
		allocate.get(rbyte);
		return rbyte;

	}

	/**
	 * 
	 * @Title: isIPAddress
	 * @Description: 检测ip合法性
	 * @param addr
	 * @return boolean
	 */
	public static boolean isIPAddress(String addr) {
		/**
		 * 判断IP格式和范围
		 */
		String rexp = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
		Pattern pat = Pattern.compile(rexp);
		Matcher mat = pat.matcher(addr);
		return mat.matches();
	}

	/**
	 * 将服务器IP转换成byte[]
	 * 
	 * @param server
	 * @return
	 */
	public static byte[] serverToBytes(String server) {
		// Parses each part as decimal and casts it to a byte, so 192 becomes 0xC0 and 256 wraps to
		// 0. Text that is not a number throws NumberFormatException.
		String[] data = server.split("\\.");
		byte[] by = new byte[] { (byte) (Integer.parseInt(data[0])),
				(byte) (Integer.parseInt(data[1])),
				(byte) (Integer.parseInt(data[2])),
				(byte) (Integer.parseInt(data[3])) };
		return by;
	}

	/**
	 * 邮箱地址验证
	 * 
	 * @param matcherStr
	 * @return boolean
	 */
	public static boolean checkEmailOK(String matcherStr) {
		// The local part allows letters, digits, '_', '-' and '.'. The domain is either labels
		// ending in dots or a bracketed three-number prefix, then 2–4 letters or 1–3 digits and an
		// optional ']'.
		if (matcherStr == null || matcherStr.length() == 0)
			return false;
		return Pattern
				.matches(
						"^([a-zA-Z0-9_\\-\\.]+)@((\\[\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|\\d{1,3})(\\]?)$",
						matcherStr);
	}

	/**
	 * 电话号码验证
	 * 
	 * @param content
	 * @return
	 */
	public static boolean checkPhoneOK(String content) {
		// Accepts 11 digits, or a 7–8 digit number with an optional 3–4 digit area code and an
		// optional 1–4 digit extension, each joined by '-'. A null argument throws here.
		if (content.length() == 0)
			return false;
		String matcherStr = content;
		return Pattern
				.matches(
						"((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)",
						matcherStr);
	}

	/**
	 * 名称中不允许出现的字符
	 */

	private static final char[] INVALID_CHARS = { '<', '>', '\'', '"', '\\',
			'|', ':', ';', '!', '~', '@', '#', '$', '%', '^', '&', '*', '(',
			')', '-', '+', '?', '？', '！', '，', '。', '~', '，' };

	/**
	 * Returns 1 as soon as any character from INVALID_CHARS, including the full-width punctuation,
	 * appears in the name, and 0 otherwise. The name is first re-decoded from its default-charset
	 * bytes as UTF-8.
	 */
	public static int checkInvalidChars(String name) {
		try {
			name = new String(name.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("checkInvalidChars()", name);
		int newLineCharIndex = 0;
		int result = 0;
		for (int i = 0; i < INVALID_CHARS.length; i++) {
			newLineCharIndex = name.indexOf(INVALID_CHARS[i] + "");
			if (newLineCharIndex >= 0) {
				result = 1;
				break;
			}
		}
		return result;
	}

	/**
	 * Copies the default-charset bytes to the front and fills the rest, from the end, with 0x20.
	 * If the encoding is longer than len, arraycopy throws IndexOutOfBoundsException.
	 */
	public static byte[] getData(String str, int len) {
		byte[] rtnSsid = new byte[len];
		int strLen = str.getBytes().length;
		System.arraycopy(str.getBytes(), 0, rtnSsid, 0, strLen);
		if (strLen < len) {
			int temp = len - strLen;
			for (int i = 0; i < temp; i++) {
				rtnSsid[len - 1 - i] = 0x20;
			}
		}
		return rtnSsid;
	}

	/**
	 * Unlike bytes2HexString, a null or empty array returns null rather than "".
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString().toUpperCase();
	}

	/**
	 * The high byte comes first: itob(0x0102L, 4) gives 00 00 01 02.
	 */
	public static byte[] itob(long a, int len) {
		byte[] rtnval = new byte[len];
		for (int i = 0; i < len; i++) {
			try {
				rtnval[len - i - 1] = (byte) (a >> (8 * i));
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return rtnval;
	}

	public static byte[] itob(int a, int len) {
		byte[] rtnval = new byte[len];
		for (int i = 0; i < len; i++) {
			rtnval[len - i - 1] = (byte) (a >> (8 * i));
		}
		return rtnval;
	}

	/**
	 * The low byte comes first: itoReverseb(0x0102, 2) gives 02 01.
	 */
	public static byte[] itoReverseb(int a, int len) {
		byte[] rtnval = new byte[len];
		for (int i = 0; i < len; i++) {
			rtnval[i] = (byte) (a >> (8 * i));
		}
		return rtnval;
	}

	public static long byteTolong2(byte[] buffer, int i) {
		return ((((long) buffer[i + 3] & 0xff) << 24) | (((long) buffer[i + 2] & 0xff) << 16)
				| (((long) buffer[i + 1] & 0xff) << 8) | (((long) buffer[i] & 0xff) << 0));
	}

	/**
	 * A length of 0 yields an empty slice, so the result is null.
	 */
	public static String bytesToHexString(byte[] b, int length, int index) {
		byte[] bb = new byte[length];
		System.arraycopy(b, index, bb, 0, length);
		return bytesToHexString(bb);
	}

	/**
	 * 从1开始，返回有序列表中第一个未被占用的序号
	 * 
	 * @param list
	 * @return int
	 */
	public static int getAvailableIndex(List<Integer> list) {
		// Expects the list sorted ascending and starts at 1. For [1,2,4], result grows to 3, then
		// 4 > 3 stops the loop and 3 is returned. For [1,1], each element is no larger than
		// result, so 3 is returned.
		int result = 1;
		for (Integer i : list) {
			if (i > result) {
				break;
			}
			result++;
		}
		return result;
	}

	/**
	 * 判断字符是否是汉字
	 * 
	 * @param a
	 * @return
	 */
	public static boolean isChinese(char a) {
		int v = (int) a;
		// 19968 to 40869 are the code points U+4E00 to U+9FA5 of the CJK Unified Ideographs block.
		return (v >= 19968 && v <= 40869);
	}

	/**
	 * 判断字符串中是否有中文
	 * 
	 * @param str
	 * @return
	 */
	public static boolean containsChinese(String str) {
		// Null, empty or whitespace-only input returns false without a scan.
		if (str == null || "".equals(str.trim())) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char a = str.charAt(i);
			if (isChinese(a)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param context
	 *            取得字符串
	 * @param stringId
	 * @return
	 */
	public static String getStringByStringId(Context context, int stringId) {
		return context.getResources().getString(stringId);

	}

	/**
	 * 检查座机
	 * 
	 * @param phone
	 * @return boolean
	 */
	public static boolean checkTelPhone(String phone) {
		// Input over 9 characters must be '0', then 2–3 digits from 1–9, then '-' and 5–10 digits,
		// as in "021-1234567". Shorter input must be 6–9 digits that do not start with 0.
		boolean flag = false;
		Pattern p = Pattern.compile("^[0][1-9]{2,3}-[0-9]{5,10}$");
		Pattern p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");
		if (phone.length() > 9) {
			Matcher m = p.matcher(phone);
			flag = m.matches();
		} else {
			Matcher m = p2.matcher(phone);
			flag = m.matches();
		}
		return flag;
	}

	/**
	 * 判断是否为数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumber(String str) {
		// The '*' lets the empty string count as a number.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	public static byte[] spaceByteArr(int l) {
		byte[] result = new byte[l];
		for (int i = 0; i < l; i++) {
			result[i] = 0x20;
		}
		return result;
	}

	public static String bytes2IpString(byte[] bs, int i) {
		int a = bs[i + 0] & 0xFF;
		int b = bs[i + 1] & 0xFF;
		int c = bs[i + 2] & 0xFF;
		int d = bs[i + 3] & 0xFF;
		String n = String.valueOf(a) + "." + String.valueOf(b) + "."
				+ String.valueOf(c) + "." + String.valueOf(d);
		return n;
	}

	public static short getSensorData(int h, int l) {
		byte[] data = new byte[2];
		data[0] = (byte) l;
		data[1] = (byte) h;
		// l becomes the first hex pair, so the value is (l<<8)|h read as signed 16-bit: h=0x12 and
		// l=0x34 give 0x3412.
		short n = StringUtil.hexString2int(StringUtil.bytes2HexString(data));
		return n;
	}

	/**
	 * @Title: isNumeric
	 * @Description: 判断字符串是不是数字
	 * @param str
	 * @return boolean
	 */
	public static boolean isNumeric(String str) {
		// Accepts an optional sign, digits with an optional decimal point (both ".5" and "5."
		// pass), and an optional exponent such as "e-3".
		return str.matches("^[+-]?([0-9]*\\.?[0-9]+|[0-9]+\\.?[0-9]*)([eE][+-]?[0-9]+)?$");
	}

	/**
	 * @return boolean 检查6A序列号是否满足规范
	 */
	public static boolean healthDeviceFormat(String str) {
		// Exactly 16 hex digits of either case.
		return str.matches("^[A-Fa-f0-9]{16,16}$");
	}
	
	
	/**
	 * 检查网关ID是否为24位16进制字符串
	 */
	public static boolean isGatewayIDFormat(String str){
		// Exactly 24 hex digits of either case.
		return str.matches("^[A-Fa-f0-9]{24}$");
	}
}
