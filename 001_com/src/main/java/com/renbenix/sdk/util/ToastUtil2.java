/*
 * Shows short texts as Android toasts, picking the display length from the text length and keeping
 * the latest Toast in one shared static field, so each new toast cancels the one before it. show
 * and showText decide the duration, and showWithDuration builds the toast and displays it through
 * showCurrent. On a thread with no Looper, showWithDuration makes one and runs it until the
 * toast's time has passed.
 */
package com.renbenix.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renbenix.sdk.context.SdkContext;

public class ToastUtil2 {
    /**
     * Taken only by showCurrent, around the show() call on the shared toast.
     */
    public static Object lock = new Object();
    public static volatile Toast toast = null;
    /**
     * When true, each new toast is centered with setGravity(0x11), which is Android's
     * Gravity.CENTER.
     */
    public static Boolean gravityCenter = false;

    /**
     * Expects a toast to exist already; showWithDuration assigns one right before each call.
     */
    public static void showCurrent() {
        synchronized (lock) {
            ToastUtil2.toast.show();
        }
    }

    public static void showText(Context context, String text) {
        if(text != null) {
            if(text.length() != 0) {
                // Under 10 characters gives duration 0 (Toast.LENGTH_SHORT), and 10 to 17
                // characters gives 1 (Toast.LENGTH_LONG); for example, a 12-character text is
                // shown long.
                if(text.length() < 10) {
                    ToastUtil2.showWithDuration(context, text, 0);
                    return;
                }

                // texts of 18 characters or more are not shown
                if(text.length() >= 18) {
                    return;
                }

                ToastUtil2.showWithDuration(context, text, 1);
            }
        }
    }

    public static void showWithDuration(Context context, String text, int duration) {
        // Toasts need a Looper on the calling thread. Looper.loop() blocks until the looper quits,
        // which a posted quit does once the toast's time is up, so the call then returns.
        if(Looper.myLooper() == null) {
            // Prepared first so that the Handler created below binds to this thread's new looper.
            Looper.prepare();
            if(ToastUtil2.toast != null) {
                ToastUtil2.toast.cancel();
            }

            ToastUtil2.toast = Toast.makeText(context, text, duration);
            if(ToastUtil2.gravityCenter.booleanValue()) {
                ToastUtil2.toast.setGravity(0x11, 0, 0);
            }

            ToastUtil2.showCurrent();
            final Looper looper = Looper.myLooper();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    looper.quit();
                }
            }, duration == Toast.LENGTH_LONG ? 3500 : 2000);
            Looper.loop();
            return;
        }

        // Cancelling the old toast before replacing the reference keeps a previous toast from
        // staying on screen under the new one.
        if(ToastUtil2.toast != null) {
            ToastUtil2.toast.cancel();
        }

        ToastUtil2.toast = Toast.makeText(context, text, duration);
        if(ToastUtil2.gravityCenter.booleanValue()) {
            ToastUtil2.toast.setGravity(0x11, 0, 0);
        }

        ToastUtil2.showCurrent();
    }

    public static void show(String text) {
        // Relies on SdkContext already holding a context.
        ToastUtil2.showText(SdkContext.getInstance().context, text);
    }
}
