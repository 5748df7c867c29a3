package com.mivaro.weex.util;

import android.content.Context;

/**
 * Screen sizes for the Weex page's render area.
 */
public class ScreenUtil {
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
