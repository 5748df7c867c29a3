package com.ixralin.Charset;

/**
 * Text helpers of the SDK.
 */
public class StringUtils {

    /** True for null, empty or only blanks. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
