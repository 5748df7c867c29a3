/*
 * Each call reads the current display metrics of the context's resources, so the values follow
 * that context's configuration. Density is the dp-to-pixel scale, which is 1.0 at 160 dpi.
 */
package com.mivaro.smartclient.virtual.oven.view;

import android.content.Context;

/** Screen figures from the context's display metrics. */
public class OvenScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
