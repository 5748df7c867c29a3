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
            BigDecimal b1 = new BigDecimal(v1 + "");
            BigDecimal b2 = new BigDecimal(v2 + "");
            BigDecimal b3 = new BigDecimal(max + "");
            BigDecimal n = b1.add(b2);
            int n1 = b1.intValue();
            int n2 = n.intValue();
             // A sum above max is clamped to max: addFloat(29.5f, 1f, "30") returns 30.
             if (n.compareTo(b3) == 1) {
                return b3.floatValue();
            } else if ((n2 - n1) == 0) {
                 return n.floatValue();
             } else {
                 return b1.subtract(new BigDecimal("0.9")).floatValue();
             }
        } catch (Exception e) {
        }
        // An unparsable max gives 0.
        return 0;
    }

    /**
     * If one array is null, the other is returned as is, not copied. Both null gives null.
     */
    public static <T> T[] concat(T[] first, T[] second) {
        if (first != null && second != null) {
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

    /**
     * Null or unparsable input gives 0, which is indistinguishable from "0".
     */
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
