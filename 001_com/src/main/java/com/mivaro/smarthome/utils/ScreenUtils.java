/*
 * Screen measures in pixels, taken from the app's display metrics.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // The metrics follow the current configuration, so width and height swap when the screen
        // turns.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own status_bar_height dimension by name. A lookup that finds
        // nothing gives id 0, and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The part of the real display that the app's metrics leave out (e.g. a navigation bar). */
    public static int getMiSupplementHeight(Context context) {
        android.view.WindowManager wm = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        DisplayMetrics real = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(real);
        // Real height minus the app's height: 2340 real and 2210 usable give 130. The result is
        // never below 0.
        return Math.max(0, real.heightPixels - getScreenHeight(context));
    }
}
