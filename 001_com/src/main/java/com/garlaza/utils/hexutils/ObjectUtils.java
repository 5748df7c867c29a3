/*
 * Null-tolerant equality and ordering helpers plus copies between primitive and boxed int and long
 * arrays.
 */
package com.garlaza.utils.hexutils;

public class ObjectUtils {

    public static Integer[] transformIntArray(int[] src) {
        Integer[] dst = new Integer[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[i] = src[i];
        }
        return dst;
    }

    public static Long[] transformLongArray(long[] src) {
        Long[] dst = new Long[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[i] = src[i];
        }
        return dst;
    }

    public static int[] transformIntArray(Integer[] src) {
        int[] dst = new int[src.length];
        for (int i = 0; i < src.length; i++) {
            // Unboxing a null element throws NullPointerException, as does a null source array in
            // any of the four converters.
            dst[i] = src[i];
        }
        return dst;
    }

    public static long[] transformLongArray(Long[] src) {
        long[] dst = new long[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[i] = src[i];
        }
        return dst;
    }

    public static boolean isEquals(Object o1, Object o2) {
        boolean result = false;
        // Reference equality covers the both-null case; a null o1 otherwise means not equal, and
        // only then is equals called.
        if (o1 == o2) {
            result = true;
        } else if (o1 == null) {
            result = (o2 == null);
        } else {
            result = o1.equals(o2);
        }
        return result;
    }

    /**
     * Nulls sort before non-null values; two non-null values are compared through Comparable, so
     * v1 must implement it or a ClassCastException is thrown.
     */
    public static <V> int compare(V v1, V v2) {
        int result = 0;
        if (v1 == null) {
            if (v2 == null) {
                result = 0;
            } else {
                result = -1;
            }
        } else {
            if (v2 == null) {
                return 1;
            } else {
                return ((Comparable) v1).compareTo(v2);
            }
        }
        return result;
    }

}
