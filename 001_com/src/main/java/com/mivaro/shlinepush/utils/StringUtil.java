/*
 * Null-tolerant string equality, plus an integer parser that returns 0 on bad input, reached
 * through a lazily created shared instance.
 */
package com.mivaro.shlinepush.utils;

public class StringUtil {

	private static StringUtil tools;

	public static StringUtil getInstance() {
		if (tools == null) {
			tools = new StringUtil();
		}
		return tools;
	}

	/**
	 * Two nulls are equal; null against a non-null value is not.
	 */
	public static boolean strEquals(String first, String second) {
		boolean isEquals;
		if (null == first) {
			return second == null;
		} else {
			isEquals = first.equals(second);
		}
		return isEquals;
	}
	
	public int parseIntByString(String msg) {
		try {
			return Integer.parseInt(msg);
		} catch (Exception e) {
			e.printStackTrace();
            return 0;
		}
	}
}
