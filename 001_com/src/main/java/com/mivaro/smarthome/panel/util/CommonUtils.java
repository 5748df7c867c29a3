/*
 * Small numeric and conversion helpers for panels. addFloat adds two floats through BigDecimal and
 * caps the sum at a limit. concat joins two arrays and tolerates a null side, and sp2px converts
 * scaled pixels using the display metrics. The string parsers fall back to 0 when the input does
 * not parse.
 */
package com.mivaro.smarthome.panel.util;

import android.content.Context;
import android.util.TypedValue;

import com.mivaro.smarthome.utils.LogX;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * @描述: 解决相加浮点精度丢失问题
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * 浮点数相加保留1位小数
     *
     * @param max 结果上限
     */
    public static float addFloat(float v1, float v2, String max) {
        try {
            // Going through the float's string form keeps its short decimal, so 0.1f becomes
            // exactly 0.1 rather than its binary expansion, and 0.1 plus 0.2 sums to 0.3.
            BigDecimal first = new BigDecimal(v1 + "");
            BigDecimal second = new BigDecimal(v2 + "");
            BigDecimal limit = new BigDecimal(max + "");
            BigDecimal sum = first.add(second);
            int firstWhole = first.intValue();
            int sumWhole = sum.intValue();
             // compareTo returns 1 only when the sum is strictly above the limit; for example, 9.5
             // plus 1.0 with max "10" returns 10.0.
             if (sum.compareTo(limit) == 1) {
                return limit.floatValue();
            } else if ((sumWhole - firstWhole) == 0) {
                 return sum.floatValue();
             } else {
                 return first.subtract(new BigDecimal("0.9")).floatValue();
             }
        } catch (Exception e) {
        }
        // Reached only when a BigDecimal constructor throws, such as for a non-numeric max or a
        // NaN float, so bad input yields 0.
        return 0;
    }

    public static <T> T[] concat(T[] first, T[] second) {
        if (first != null && second != null) {
            // copyOf keeps the runtime element type of first, so second's elements must fit that
            // type.
            T[] result = Arrays.copyOf(first, first.length + second.length);
            System.arraycopy(second, 0, result, first.length, second.length);
            return result;
        } else if (first != null && second == null) {
            return first;
        } else if (second != null && first == null) {
            return second;
        } else {
            return null;
        }
    }

    public static int sp2px(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static float string2Float(String string) {
        float f = 0;
        try {
            f = Float.valueOf(string);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }

        return f;
    }

    public static int string2Int(String string) {
        int i = 0;
        try {
            i = Integer.valueOf(string);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }

        return i;
    }
}
