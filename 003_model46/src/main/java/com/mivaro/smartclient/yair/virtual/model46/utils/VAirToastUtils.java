/*
 * Shows the given text as a short toast from the given context, in a single call.
 */
package com.mivaro.smartclient.yair.virtual.model46.utils;

import android.content.Context;
import android.widget.Toast;

public class VAirToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
