package com.mivaro.captcha;

import android.content.Context;

/**
 * Density-independent pixels to pixels for the captcha views.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
