/*
 * Static helpers that show a Toast from either a string resource or plain text, optionally passed
 * through String.format, with Toast.LENGTH_SHORT as the default length. Every overload ends in
 * show(Context, CharSequence, int), which creates the toast and shows it at once.
 */
package com.mivaro.bluetooth.commonfatscale.view.more.widget.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义toast
 *
 */
public class YzAirToastUtils {
    /**
     * Throws so the class can only be used through its static methods, even if reached by
     * reflection.
     */
    private YzAirToastUtils() {
        /* cannot be instantiated */
        throw new AssertionError();
    }

    public static void show(Context context, int resId) {
        show(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * A single int after resId binds here as the duration, not as a format argument to the varargs
     * overloads.
     */
    public static void show(Context context, int resId, int duration) {
        show(context, context.getResources().getText(resId), duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Uses getString rather than getText because String.format needs a String, so any styling in
     * the resource text is lost.
     */
    public static void show(Context context, int resId, Object... args) {
        show(context, String.format(context.getResources().getString(resId), args), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String format, Object... args) {
        show(context, String.format(format, args), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration, Object... args) {
        show(context, String.format(context.getResources().getString(resId), args), duration);
    }

    public static void show(Context context, String format, int duration, Object... args) {
        show(context, String.format(format, args), duration);
    }
}
