/*
 * Copies a link to the system clipboard and confirms with a toast. An empty or null link shows
 * textEmpty instead and leaves the clipboard unchanged.
 */
package com.mivaro.smarthome.rnlib.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ShareUtil {
    private static final String LOG_TAG = "ShareUtil";


    private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to type, or uses the time alone when type is
        // null. For example, "img" becomes "img" followed by the millisecond digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void shareToCopyLink(Context context, String linkStr, String text, String textEmpty) {
            if (TextUtils.isEmpty(linkStr)) {
                Toast.makeText(context,textEmpty,Toast.LENGTH_SHORT).show();
            } else {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(linkStr);
                Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
            }

    }
}
