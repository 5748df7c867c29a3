/*
 * Turns a hex string back into text. Every two hex digits become one character through the
 * platform default charset, then each pair of those characters combines into one output character;
 * null or empty input returns null.
 */
package com.mivaro.tools;

import java.util.ArrayList;

public class JullyNameForHex {

	public static String backtoStr(String key) throws Exception {

		String newkey = null;
		if (key == null || key.length() == 0) {
			return newkey;
		}
		StringBuffer newkeyBuffer = new StringBuffer();

		// 16进制还原256进制
		int bufferlength = key.length();
		ArrayList<String> normalist = new ArrayList<String>();
		// Stepping by two and stopping before length - 1 drops a trailing odd digit, so "614"
		// reads only "61".
		for (int i = 0; i < bufferlength - 1;) {
			String keychars = key.substring(i, (i + 2));
			String tempkey = fromHex(keychars);
			normalist.add(tempkey);

			i = i + 2;
		}
		int normallen = normalist.size() / 2;
		for (int j = 0; j < normallen; j++) {
			String tempkey1 = normalist.get(j * 2);
			String tempkey2 = normalist.get(j * 2 + 1);
			char[] lowChars = tempkey1.toCharArray();
			char[] highChars = tempkey2.toCharArray();
			char lowChar = lowChars[0];
			char highChar = highChars[0];
			int lowCode = (int) lowChar;
			int highCode = (int) highChar;
			// Example: characters 'a' and 'A' give lowValue 10 and highValue 5, so newchar is 10 +
			// 5 * 13 = 75, which is 'K'. An odd leftover character is skipped by the halving
			// above.
			int lowValue = lowCode - 97 + 10;
			int highValue = highCode - 65 + 5;
			char newchar = (char) (lowValue + highValue * 13);
			newkeyBuffer.append(newchar);
		}
		newkey = newkeyBuffer.toString();

		return newkey;
	}

	private static byte[] toByte(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
		}
		return bytes;
	}

	private static String fromHex(String hex) {
		return new String(toByte(hex));
	}
}
