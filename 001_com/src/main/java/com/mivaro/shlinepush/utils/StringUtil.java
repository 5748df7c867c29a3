package com.mivaro.shlinepush.utils;

public class StringUtil {

	private static StringUtil tools;

	public static StringUtil getInstance() {
		if (tools == null) {
			tools = new StringUtil();
		}
		return tools;
	}

	public static boolean strEquals(String str1, String str2) {
		boolean isEquals;
		if (null == str1) {
			// Two nulls are equal; null and non-null are not.
			return str2 == null;
		} else {
			isEquals = str1.equals(str2);
		}
		return isEquals;
	}
	
	public int parseIntByString(String msg) {
		try {
			// Null or non-numeric input returns 0, the same as "0".
			return Integer.parseInt(msg);
		} catch (Exception e) {
			e.printStackTrace();
            return 0;
		}
	}
}
