/*
 * Every public method ends in show, which drops the message when init has not run or the text is
 * null. Otherwise the toast is built and shown inside a Runnable on the shared main-looper
 * handler, so background threads may call it. ToastUtil reaches the same stored context through
 * getContext and show, and may run init itself.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread: init stores the application context, each tip is posted to the main
 * looper. tip shows long, shortTip short; a duration in milliseconds over 2000 shows long.
 */
public final class TipToast {
    private static Context sContext;
    private static Handler sHandler;

    public static void init(Context context) {
        // The application context outlives any screen; the passed context is kept only when it has
        // none.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sHandler = new Handler(Looper.getMainLooper());
    }

    static Context getContext() {
        return sContext;
    }

    public static void tip(String msg) {
        show(msg, Toast.LENGTH_LONG, false);
    }

    public static void tip(int resId) {
        // Resource texts are looked up only after init; before it the call does nothing.
        if (sContext != null) {
            tip(sContext.getString(resId));
        }
    }

    public static void tip(String msg, int durationMs) {
        // Example: 3000 ms shows long, 2000 ms shows short.
        show(msg, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, false);
    }

    public static void shortTip(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void shortTip(int resId) {
        if (sContext != null) {
            shortTip(sContext.getString(resId));
        }
    }

    static void show(final String msg, final int duration, final boolean center) {
        if (sContext == null || msg == null) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(sContext, msg, duration);
                if (center) {
                    toast.setGravity(android.view.Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }
}
