package com.mivaro.smarthome.videochatsdk;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the video chat, made on the application context so a closing screen does not take
 * its toast down with it.
 */
public final class ToastCompat {

    private ToastCompat() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
