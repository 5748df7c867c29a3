/*
 * Converts dp to pixels using the system display density, rounded to nearest.
 */
package com.mivaro.smarthome.videochatuilib.utils;

import android.content.res.Resources;

/**
 * 屏幕相关的工具类
 *
 */
public class ScreenUtil {
    public static int dp2px(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: at density 2.75, 10 dp gives 27.5 plus 0.5, so 28.
        return (int) (dp * scale + 0.5f);
    }
}
