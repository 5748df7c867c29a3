/*
 * Shows a short toast of either a string resource or plain text; each call makes a new Toast.
 */
package com.garlaza.play;

import android.content.Context;
import android.widget.Toast;

/** Short messages of the play layout. */
public class Show {
    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
