package com.mivaro.smarthome.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts by Toast's length constants (LENGTH_SHORT/LENGTH_LONG); a length in milliseconds over
 * 2000 shows long. The forms without a context use the one TipToast.init stored.
 */
public class ToastUtil {

    private static int length(int duration) {
        return duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    public static void showToast(String msg, int duration) {
        TipToast.show(msg, length(duration), false);
    }

    public static void showToast(Context context, String msg, int duration) {
        if (TipToast.getContext() == null && context != null) {
            TipToast.init(context);
        }
        showToast(msg, duration);
    }

    public static void showToastCenter(String msg, int duration) {
        TipToast.show(msg, length(duration), true);
    }

    public static void showToastCenter(Context context, String msg, int duration) {
        if (TipToast.getContext() == null && context != null) {
            TipToast.init(context);
        }
        showToastCenter(msg, duration);
    }
}
