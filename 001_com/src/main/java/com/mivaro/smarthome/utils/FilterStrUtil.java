package com.mivaro.smarthome.utils;

import java.util.regex.Pattern;

/**
 * Splits typed text into its Chinese characters (U+4E00 to U+9FA5) and the rest, for the
 * add-device search and the Wi-Fi name check.
 */
public class FilterStrUtil {

    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /** The Chinese characters of str, in order. */
    public static String filterChinese(String str) {
        return str.replaceAll("[^\u4e00-\u9fa5]", "");
    }

    /** Everything in str but the Chinese characters, in order. */
    public static String filterNotChinese(String str) {
        return CHINESE.matcher(str).replaceAll("");
    }

    public static boolean isContainChinese(String str) {
        return CHINESE.matcher(str).find();
    }
}
