// Stand-in for part of the Haier uSDK's common library (vendor SDK, not served): the empty-text check.
package com.galdarix.library.common.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
