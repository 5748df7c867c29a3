/*
 * Forwards each call unchanged to WjaTipToast, so WjaTipToast.init must already have run. The int
 * arguments are string resource ids, and only the String form can be centered.
 */
package com.mivaro.wjacamera.util.toast;

public class WjaToastUtil {
    public static void setLayoutId(int id) {
        WjaTipToast.setLayoutId(id);
    }

    public static void showToastShort(String msg) {
        WjaTipToast.tipShort(msg);
    }

    public static void showToastLong(String msg) {
        WjaTipToast.tipLong(msg);
    }

    public static void showToastCenter(String msg, int duration) { WjaTipToast.tipCenter(msg, duration); }

    public static void showToastShort(int resId) {
        WjaTipToast.tipShort(resId);
    }

    public static void showToastLong(int resId) {
        WjaTipToast.tipLong(resId);
    }
}
