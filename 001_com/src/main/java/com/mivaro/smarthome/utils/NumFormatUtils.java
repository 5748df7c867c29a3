/*
 * Each method parses trimmed text; null and anything the parser rejects give 0.
 */
package com.mivaro.smarthome.utils;

/**
 * Numbers from text, 0 for text that is empty or no number.
 */
public class NumFormatUtils {

    public static int stringToInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long stringToLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static byte stringToByte(String s) {
        try {
            // Out-of-range text also gives 0: "200" is too big for a byte (-128 to 127) and
            // returns 0, just as "12.5" does for every method here.
            return s == null ? 0 : Byte.parseByte(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
