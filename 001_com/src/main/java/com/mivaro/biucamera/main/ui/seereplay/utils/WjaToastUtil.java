/*
 * Forwards each call unchanged to the matching WjaTipToast method, so callers must still make sure
 * WjaTipToast.init has run first; centered display exists only for string messages.
 */
package com.mivaro.biucamera.main.ui.seereplay.utils;

public class WjaToastUtil {
    public static void setLayoutId(int id) {
        WjaTipToast.setLayoutId(id);
    }
    public static void showToastCenter(String msg, int duration) {
        WjaTipToast.tipCenter(msg, duration);
    }
    public static void showToastLong(String msg) {
        WjaTipToast.tipLong(msg);
    }
    public static void showToastShort(String msg) {
        WjaTipToast.tipShort(msg);
    }
    public static void showToastLong(int msgId) {
        WjaTipToast.tipLong(msgId);
    }
    public static void showToastShort(int msgId) {
        WjaTipToast.tipShort(msgId);
    }
}
