package com.mivaro.smarthome.utils;

/**
 * The app's string helper: the same helper as behaviorutil's StringUtil, plus the two "Sp" forms
 * that keep spaces (a text of spaces counts as text).
 */
public class StringUtil extends com.mivaro.behaviorutil.utils.StringUtil {

    public static String getNotNullStrSp(String str) {
        return str == null ? "" : str;
    }

    public static boolean isNotBlankSp(String str) {
        return str != null && str.length() > 0;
    }
}
