/*
 * Null-tolerant size, emptiness and joining of collections; a null collection counts as size 0 and
 * joins to "".
 */
package com.mivaro.smarthome.utils;

import java.util.Collection;

public class ListUtils {

    public static final String DEFAULT_JOIN_SEPARATOR = ",";

    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(Collection<?> list) {
        return getSize(list) == 0;
    }

    public static String join(Collection<?> list) {
        return join(list, DEFAULT_JOIN_SEPARATOR);
    }

    public static String join(Collection<?> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            boolean first = true;
            for (Object o : list) {
                if (!first) {
                    sb.append(separator == null ? "" : separator);
                }
                // StringBuilder.append(Object) writes a null element as "null". With a null
                // separator the elements run together, so ["a","b"] gives "ab".
                sb.append(o);
                first = false;
            }
        }
        return sb.toString();
    }
}
