/*
 * Static facade that forwards each call unchanged to WjaTipToast, so WjaTipToast.init must have
 * run before any show method is used.
 */
package com.mivaro.biucamera.main.util.toast;

public class BiuToastUtil {

    public static void setLayoutId(int layoutId) {
        WjaTipToast.setLayoutId(layoutId);
    }

    public static void showToastLong(String message) {
        WjaTipToast.tipLong(message);
    }

    public static void showToastShort(String message) {
        WjaTipToast.tipShort(message);
    }

    public static void showToastLong(int msgId) {
        WjaTipToast.tipLong(msgId);
    }

    public static void showToastShort(int msgId) {
        WjaTipToast.tipShort(msgId);
    }

    /**
     * duration goes straight to the Toast, so pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToastCenter(String msg, int duration) {
        WjaTipToast.tipCenter(msg, duration);
    }

}
