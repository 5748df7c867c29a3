package com.mivaro.eclipse.aop.ast.util;

/**
 * String helpers of the AOP plug-in.
 */
public class StringUtil {

    /** Equal texts, or both null. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
