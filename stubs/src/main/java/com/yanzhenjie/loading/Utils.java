// Stand-in for yanzhenjie loading 1.0.2 (com.yanzhenjie:loading, not served): Utils. a is the
// shrunk name the caller uses for dip2px.
package com.yanzhenjie.loading;

import android.content.Context;

public final class Utils {
    private Utils() {
    }

    /** dp in pixels of the context's display. */
    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static float a(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}
