/*
 * Converts dp and sp to pixels and reads the screen width. The overloads without a context read
 * Resources.getSystem(), the system's own display metrics.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.res.Resources;

/** dp/sp to px; the forms without a context use the system's display metrics. */
public class DensityUtils {

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28 px.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
