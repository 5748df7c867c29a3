package com.mivaro.smarthome.ezcamera.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * Small helpers of the EZ camera screens: the navigation bar's visibility, and whether an alarm picture's URL is
 * encrypted (the URL says so with isEncrypted=1; such pictures are decrypted with the device's verify code).
 */
public class EZUtils {

    public static void setNavigationBarVisibility(Activity activity, boolean visible) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static boolean isEncrypt(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return "1".equals(Uri.parse(url).getQueryParameter("isEncrypted"));
    }
}
