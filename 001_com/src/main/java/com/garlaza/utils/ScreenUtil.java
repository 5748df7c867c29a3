/*
 * Converts dp or sp to whole pixels. Adding 0.5 before the cast rounds to nearest, so 10 dp at
 * density 2.75 gives 27.5 + 0.5, which becomes 28.
 */
package com.garlaza.utils;

import android.content.Context;

public class ScreenUtil {
    public static int dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2Px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
