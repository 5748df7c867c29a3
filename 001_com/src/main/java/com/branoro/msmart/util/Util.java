/*
 * Static helpers for hex, decimal and little-endian conversions between strings, bytes and
 * numbers, for parsing serial numbers, QR-code strings and Wi-Fi info, and for some formatting and
 * JSON reading. The conversions build on one another. hexToDecString chains hexStringToBytes into
 * bytesToLong, and decToHexString chains longToBytes into bytesToHexString. appTypeToInt and
 * intToAppType pair bytesToInt with intToByte. The int, long and short converters put the least
 * significant byte at index 0. No state is kept between calls.
 */
package com.branoro.msmart.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Util {
	public static final String MIDEA = "midea";
	public static final String DEFAULT_MIDEA_PASSWORD = "12345678";

	/**
	 * judge the string whether match the regex
	 * 
	 * @param regx
	 * @param str
	 * @return
	 */
	public static boolean match(String regx, String str) {
		// The whole string must match (matches, not find); the pattern is compiled anew on each
		// call and a null str throws.
		return Pattern.compile(regx).matcher(str).matches();
	}

	/**
	 * For a 13-character sn, appends the decimal character code of each of chars 9 to 12, then
	 * chars 6 and 7, then "ff"; any other length or null gives twelve zeros. Example:
	 * "xxxxx_1A_0001" gives 48,48,48,49 then 1A then ff, i.e. "484848491Aff".
	 */
	public static String getDeviceId(String sn) {
		StringBuilder sb = new StringBuilder("");
		if (sn == null || sn.length() != 13) {
			sb.append("000000000000");
		}
		else {
			for (int i = 0; i < 4; i++) {
				sb.append((byte) sn.charAt(i + 9));
			}
			sb.append(sn.substring(6, 8));
			sb.append("ff");
		}

		return sb.toString();
	}

	public static String getLocalAddress(Context context) {
		// Formatter.formatIpAddress reads the int's low byte as the first octet, matching how
		// WifiInfo stores the IPv4 address.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();

		return Formatter.formatIpAddress(ipAddress);
	}

	/**
	 * Reads characters 6 and 7 as one hex byte, e.g. "abcdef1Axx" gives 0x1A; null or fewer than 8
	 * characters gives -1.
	 */
	public static byte getDeviceType(String parseStr) {
		byte type = (byte) -1;
		if (parseStr != null && parseStr.length() > 7) {
			type = Util.hexStringToBytes(parseStr.substring(6, 8))[0];
		}
		return type;
	}

	/**
	 * Decodes the whole sn as hex and returns its second byte; the boolean only selects this
	 * overload, and sn needs at least four hex characters.
	 */
	public static byte getDeviceType(String sn, boolean parseStrFromLan) {
		byte[] snBytes = Util.hexStringToBytes(sn);
		return snBytes[1];
	}

	/**
	 * get a random number from 0~65535
	 * 
	 * @return
	 */
	public static int getRandomIntNumber() {
		return new Random().nextInt(65536);
	}

	/**
	 * Packs the current local time into a long with one field per byte, from milliseconds in byte
	 * 0 up to the first two year digits in byte 7, via bytesToLong. The year is split by decimal
	 * digits, so a year written abcd puts ab in byte 7 and cd in byte 6. MONTH is Calendar's
	 * zero-based month and HOUR is the 12-hour field.
	 */
	public static long GetTimespan() {
		byte[] tsBytes = new byte[8];
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		String year_str = String.valueOf(year);
		tsBytes[7] = (byte) Integer.parseInt(year_str.substring(0, 2));
		tsBytes[6] = (byte) Integer.parseInt(year_str.substring(2, 4));
		tsBytes[5] = (byte) ca.get(Calendar.MONTH);
		tsBytes[4] = (byte) ca.get(Calendar.DAY_OF_MONTH);
		tsBytes[3] = (byte) ca.get(Calendar.HOUR);
		tsBytes[2] = (byte) ca.get(Calendar.MINUTE);
		tsBytes[1] = (byte) ca.get(Calendar.SECOND);
		tsBytes[0] = (byte) ca.get(Calendar.MILLISECOND);
		return Util.bytesToLong(tsBytes);
	}

	public static String byteToUcHexString(byte b) {
		final String hexChar = "0123456789ABCDEF";
		// b >> 4 sign-extends, so the & 0x0F mask is what keeps the high nibble within 0..15; b =
		// -1 gives "FF".
		return new StringBuffer().append(hexChar.charAt((b >> 4) & 0x0F)).append(hexChar.charAt(b & 0x0F)).toString();
	}

	public static String byteToLcHexString(byte b) {
		final String hexChar = "0123456789abcdef";
		return new StringBuffer().append(hexChar.charAt((b >> 4) & 0x0F)).append(hexChar.charAt(b & 0x0F)).toString();
	}

	public static String bytesToUcHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// Null gives null and an empty array gives "".
		StringBuffer ret = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			ret.append(Util.byteToUcHexString(bytes[i]));
		}
		return ret.toString();
	}

	public static String bytesToLcHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuffer ret = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			ret.append(Util.byteToLcHexString(bytes[i]));
		}
		return ret.toString();
	}

	/*****
	 * hexString 转成bytes
	 * 每两个字符转成一个字节.
	 * @param srcStr
	 * @return
	 */
	public static byte[] hexStringToBytes(String srcStr) {
		// Takes two characters per byte, and an odd trailing character is ignored.
		// Integer.valueOf(..., 16) accepts either case but throws on non-hex input. Values 80..ff
		// wrap to negative bytes through byteValue, e.g. "ff10" gives {-1, 16}.
		byte[] destByte = new byte[(srcStr.length()) / 2];

		for (int i = 0; i < destByte.length; i++) {
			destByte[i] = Integer.valueOf(srcStr.substring(i * 2, (i * 2) + 2), 16).byteValue();
		}

		return destByte;
	}

	/*****
	 * bytes 转成hexString
	 * 将每个字节转成0-f的两个字符.
	 * @param bytes
	 * @return
	 */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Unlike bytesToUcHexString, an empty array returns null here, as in the two other
		// bytes-to-hex variants below.
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	public static String bytesToHexString(byte[] bytes, String split) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			// split follows every byte, including the last, e.g. {1, 2} with ":" gives "01:02:".
			stringBuilder.append(hv + split);
		}
		return stringBuilder.toString();
	}

	public static String byteToHexString(byte b) {
		StringBuilder stringBuilder = new StringBuilder("");
		int v = b & 0xFF;
		String hv = Integer.toHexString(v);
		if (hv.length() < 2) {
			stringBuilder.append(0);
		}
		stringBuilder.append(hv);
		return stringBuilder.toString();
	}

	public static String getDeviceType(byte id) {
		return "0x" + Util.byteToHexString(id);
	}

	public static String bytesToSpaceHexString(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
			stringBuilder.append(" ");
		}
		return stringBuilder.toString();
	}

	/**
	 * @param hexChar
	 * @return byte
	 */
	public static byte charToByte(char hexChar) {
		// Gives the digit's value for 0-9 and uppercase A-F, and -1 for anything else, lowercase
		// letters included, because indexOf finds no match.
		return (byte) "0123456789ABCDEF".indexOf(hexChar);
	}

	/**
	 * @return a random number from 0~65535 as hex string
	 */
	public static String getRandomNumber() {
		// There is no zero padding, so 10 gives "a" and the result has 1 to 4 lowercase hex
		// digits.
		return Integer.toHexString(new Random().nextInt(65536));
	}

	/**
	 * little-endian bytes of x, without the trailing zero bytes
	 * 
	 * @param x
	 * @return byte[]
	 */
	public static byte[] longToBytes(long x) {
		byte[] bytes = new byte[8];

		for (int i = 0; i < bytes.length; i++) {
			// Stops once the remaining value is zero, so x = 0 returns an empty array and 0x0102
			// returns {0x02, 0x01}. x >>= 8 is an arithmetic shift, so a negative x never reaches
			// 0 and yields all 8 bytes.
			if (x == 0) {
				byte[] trimmed = new byte[i];
				System.arraycopy(bytes, 0, trimmed, 0, trimmed.length);
				return trimmed;
			}
			bytes[i] = (Long.valueOf((x & 0xFF)).byteValue());
			x >>= 8;
		}
		return bytes;
	}

	/**
	 * @param bytes
	 * @return long result
	 */
	public static long bytesToLong(byte[] bytes) {
		long result = 0;
		if (null != bytes) {
			long[] mask = new long[8];
			// Only the first 8 bytes are read and missing ones count as zero, so {0x01, 0x02}
			// gives 0x0201 = 513 and null gives 0; & 0xFF stops negative bytes from sign-extending
			// into higher positions.
			for (int i = 0; (i < bytes.length) && (i < mask.length); i++) {
				mask[i] = bytes[i] & 0xFF;
			}

			for (int i = 0; i < mask.length; i++) {
				result = result | (mask[i] << (i * 8));
			}
		}
		return result;
	}

	/**
	 * convert int to byte[]
	 * 
	 * @param res
	 * @return
	 */
	public static byte[] intToByte(int res) {
		// Always produces four bytes, lowest first; >>>= shifts in zeros, so -1 gives four 0xFF
		// bytes.
		byte[] targets = new byte[4];
		for (int i = 0; i < targets.length; i++) {
			targets[i] = (Integer.valueOf((res & 0xFF)).byteValue());
			res >>>= 8;
		}
		return targets;
	}

	/**
	 * @param bytes
	 * @return int result
	 */
	public static int bytesToInt(byte[] bytes) {
		int result = 0;
		if (null != bytes) {
			int[] mask = new int[4];
			// Shorter arrays are zero-filled at the high end, and bytes past the fourth are
			// ignored.
			for (int i = 0; (i < bytes.length) && (i < mask.length); i++) {
				mask[i] = bytes[i] & 0xFF;
			}

			for (int i = 0; i < mask.length; i++) {
				result = result | (mask[i] << (i * 8));
			}
		}
		return result;
	}

	public static byte[] shortToByte(short res) {
		byte[] targets = new byte[2];
		for (int i = 0; i < targets.length; i++) {
			// res & 0xFF works on the short promoted to int. >>>= shifts the sign-extended int and
			// narrows it back, yet the second byte still gets the high byte. e.g. (short) 0x8001
			// gives {0x01, 0x80}.
			targets[i] = (Integer.valueOf((res & 0xFF)).byteValue());
			res >>>= 8;
		}
		return targets;
	}

	public static short byteToShort(byte[] value) {
		// Reads only value[0] as the low byte and value[1] as the high byte, so at least two
		// elements are required; {0x01, 0x80} gives (short) 0x8001.
		short result = (short) ((value[0] & 0xFF) | ((value[1] & 0xFF) << 8));
		return result;
	}

	/**
	 * get the time's format: mm:ss
	 * 
	 * @param time
	 * @return
	 */
	public static String timeFormat(int time) {
		StringBuilder sb = new StringBuilder();
		// Math.abs drops the sign, so both -75 and 75 give "01:15"; minutes are not capped at 59,
		// so 6000 gives "100:00".
		short startMinute = (short) Math.abs(time / 60);
		short startSecond = (short) Math.abs(time % 60);
		String start_minute = String.valueOf(startMinute);
		String start_second = String.valueOf(startSecond);

		if (start_minute.length() < 2) {
			sb.append("0").append(start_minute);
		}
		else {
			sb.append(start_minute);
		}

		sb.append(":");

		if (start_second.length() < 2) {
			sb.append("0").append(start_second);
		}
		else {
			sb.append(start_second);
		}
		String startTimer = sb.toString();
		return startTimer;
	}

	/**
	 * convert HexString (little-endian bytes) to DecString
	 * 
	 * @param value
	 */
	public static String hexToDecString(String value) {
		// The hex digits are read as little-endian bytes, so "0001" gives 256, not 1.
		return String.valueOf(Util.bytesToLong(Util.hexStringToBytes(value)));
	}

	/**
	 * convert DecString to HexString.
	 * 
	 * @param value
	 *            255 -->ff
	 */
	public static String decToHexString(String value) {
		// Inverse of hexToDecString, so "256" gives "0001"; "0" produces an empty byte array,
		// which bytesToHexString turns into null.
		return Util.bytesToHexString(Util.longToBytes(Long.parseLong(value)));
	}

	/**
	 * convert DecString to bytes.
	 * 
	 * @param value
	 *            255,0,0-->byte[]
	 */
	public static byte[] decStringToBytes(String value) {
		byte[] rtn = null;
		if (value == null) {
			return rtn;
		}
		// A part that fails to parse is logged and left as 0, so the array length always equals
		// the number of comma-separated parts; values outside -128..127 wrap, e.g. "255,0" gives
		// {-1, 0}.
		String[] parts = value.split(",");
		rtn = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				rtn[i] = (byte) Integer.parseInt(parts[i]);
			} catch (Exception e) {
				Log.i("decStringToBytes", e.getMessage());
				continue;
			}
		}
		return rtn;
	}

	public static String bytesToDecString(byte[] b) {
		String string = "";
		// Each byte is written as a signed decimal, so {-1, 0} gives "-1,0" and an empty array
		// gives "".
		for (int i = 0; i < b.length; i++) {
			string += b[i];
			if (i != b.length - 1) {
				string += ",";
			}
		}
		return string;
	}

	public static byte[] combine(byte[] buffer1, byte[] buffer2) {
		// When one side is null the other array itself is returned rather than a new one, and two
		// nulls give null.
		if ((buffer1 != null) && (buffer2 != null)) {
			byte[] buffer3 = new byte[buffer1.length + buffer2.length];
			System.arraycopy(buffer1, 0, buffer3, 0, buffer1.length);
			System.arraycopy(buffer2, 0, buffer3, buffer1.length, buffer2.length);
			return buffer3;
		}
		else if (buffer1 == null) {
			return buffer2;
		}
		else {
			return buffer1;
		}
	}

	// parses the two hex digits following a two-character prefix such as "0x"
	public static byte StringToByte(String value) {
		// "0xff" gives -1 after the narrowing cast; the string needs at least four characters and
		// anything past the fourth is ignored.
		String hexPair = value.substring(2, 4);
		int intcode = Integer.parseInt(hexPair, 16);
		return (byte) intcode;
	}

	public static Boolean checkChineseLanguage(Context context) {
		// Any language code not starting with "en", such as "fr", returns true.
		String curlang = context.getResources().getConfiguration().locale.getLanguage();
		if (curlang.startsWith("en")) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Judge whether the string contains Chinese characters
	 **/
	public static boolean isContainChinese(String str) {
		// The range is the CJK Unified Ideographs block from U+4E00 to U+9FA5, and find succeeds
		// on one such character anywhere in str.
		String regEx = "[\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}

	public static String parseJson(String json, String name) {
		String result = null;
		try {
			// A top-level value that is not an object fails the cast and lands in the catch, as
			// does a missing name; all failures log and return null.
			JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
			result = object.getString(name);
		} catch (Exception e) {
			Log.e("Util", "parseJson Exception:" + e.getMessage());
		}

		return result;
	}

	public static String timestamp2DateString(long timestamp) {
		SimpleDateFormat sdfmtDbTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date();
		// The result is the current moment plus timestamp milliseconds, formatted in local time as
		// 14 digits; 0 formats the current moment.
		String curTime = sdfmtDbTime.format(date.getTime() + timestamp);
		return curTime;
	}

	public static int appTypeToInt(String appType) {
		int ret = 0;
		if ((appType != null) && (appType.length() >= 4)) {
			// Skips a two-character prefix and reads the rest as little-endian hex, so "0xAC"
			// gives 172 and "0x0001" gives 256.
			ret = Util.bytesToInt(hexStringToBytes(appType.substring(2)));
		}
		return ret;
	}

	public static String intToAppType(int intAppType) {
		// Only the lowest byte is kept, so 172 gives "0xAC" and so does 428 (0x1AC).
		return "0x" + Util.byteToUcHexString(intToByte(intAppType)[0]);
	}

	public static String generateFormatedTime(int hour, int minute) {
		String str = new String();
		// The hour is not padded but the minute is, so (9, 5) gives "9:05".
		str = hour + ":" + String.format("%02d", minute);
		return str;
	}

	public static String getSNFromQRCode(String qrcode) {
		String res = qrcode;
		try {
			// Only strings containing http: (in any case) are parsed. The value after cd= is taken
			// up to the first &; otherwise, for id=info, the last 22 characters are taken.
			// Anything else is returned unchanged, and a null qrcode throws inside the try and
			// comes back as null.
			if (qrcode.toLowerCase().contains("http:")) {
				if (qrcode.contains("cd=")) {
					String[] array = qrcode.split("cd=");
					if (array.length > 1) {
						res = array[1];
						String[] mid = res.split("&");
						if (mid.length > 1) {
							res = mid[0];
						}
					}
				}
				else if (qrcode.contains("id=info")) {
					res = qrcode.substring(qrcode.length() - 22, qrcode.length());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}
	
	public static boolean isScanResultsContains(List<ScanResult> results, String ssid) {
		for (ScanResult result : results) {
			if (result.SSID.equals(ssid)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isQRCodeValid(String qrCode) {
		if (qrCode == null) {
			return false;
		}
		// Accepted lengths are 22, 64, 69, 70, 106 and 109; a string with http: also needs cd= or
		// id=info, and one without http: passes only at length 22.
		if (qrCode.length() == 22 || qrCode.length() == 106 || qrCode.length() == 64 || qrCode.length() == 109 || qrCode.length() == 70 || qrCode.length() == 69) {
			if (qrCode.contains("http:")) {
				if (qrCode.contains("cd=") || qrCode.contains("id=info")) {
					return true;
				}
			}
			else {
				return (qrCode.length() == 22);
			}
		}
		return false;
	}

	public static String getSSIDFromQRCode(String qrCode) {
		String res = "";
		// Lengths 22, 64, 69 and 70 give the fixed prefix plus the last four characters, lengths
		// 106 and 109 give the last 13 characters, and any other length gives "".
		if (qrCode.length() == 22 || qrCode.length() == 64 || qrCode.length() == 70 || qrCode.length() == 69) {
			res = "midea_ac_" + qrCode.substring(qrCode.length() - 4, qrCode.length());
		}
		else if (qrCode.length() == 106 || qrCode.length() == 109) {
			res = qrCode.substring(qrCode.length() - 13, qrCode.length());
		}
		return res;
	}

	public static String getSSIDFromWifiInfo(final WifiInfo wifiInfo) {
		String rtn = null;
		if (wifiInfo == null) {
			rtn = null;
		}
		else {
			rtn = wifiInfo.getSSID();
			// From API 17, getSSID wraps a UTF-8 SSID in double quotes; these are stripped so the
			// bare name is returned.
			if (android.os.Build.VERSION.SDK_INT >= 17) {
				if (rtn.startsWith("\"") && rtn.endsWith("\"")) {
					rtn = rtn.substring(1, rtn.length() - 1);
				}
			}
		}
		return rtn;
	}
	
	public static boolean isMideaDevice(String sn) {
		if (sn == null || sn.length() != 13) {
			return false;
		}
		
		// The sn must be 13 characters with underscores at positions 5 and 8 and a hex digit of
		// either case at 6 and 7. With the five-letter MIDEA prefix the form is MIDEA_hh_xxxx, and
		// the last four characters are not checked.
		if (sn.charAt(5) != '_' || sn.charAt(8) != '_') {
			return false;
		}
		
		if (!sn.startsWith(MIDEA)) {
			return false;
		}
		
		if (!((sn.charAt(6) >= '0' && sn.charAt(6) <= '9') || (sn.charAt(6) >= 'A' && sn.charAt(6) <= 'F') || (sn.charAt(6) >= 'a' && sn.charAt(6) <= 'f'))) {
			return false;
		}
		
		if (!((sn.charAt(7) >= '0' && sn.charAt(7) <= '9') || (sn.charAt(7) >= 'A' && sn.charAt(7) <= 'F') || (sn.charAt(7) >= 'a' && sn.charAt(7) <= 'f'))) {
			return false;
		}

		return true;
	}
	
	public static String getSn(String qrcode) {
		String res = qrcode;
		try {
			// Parses the same way as getSNFromQRCode, except that toLowerCase uses the default
			// locale and exceptions are dropped without printing.
			if (qrcode.toLowerCase(Locale.getDefault()).contains("http:")) {
				if (qrcode.contains("cd=")) {
					String[] array = qrcode.split("cd=");
					if (array.length > 1) {
						res = array[1];
						String[] mid = res.split("&");
						if (mid.length > 1) {
							res = mid[0];
						}
					}
				}
				else if (qrcode.contains("id=info")) {
					res = qrcode.substring(qrcode.length() - 22, qrcode.length());
				}
			}
		} catch (Exception e) {
		}

		return res;
	}
}
