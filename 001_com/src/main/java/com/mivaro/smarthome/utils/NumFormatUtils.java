package com.mivaro.smarthome.utils;

/** Reads numbers from the strings the server and devices send; a missing or malformed number reads as 0. */
public class NumFormatUtils {

    private NumFormatUtils() {
    }

    public static int stringToInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long stringToLong(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static byte stringToByte(String value) {
        try {
            return value == null ? 0 : Byte.parseByte(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
