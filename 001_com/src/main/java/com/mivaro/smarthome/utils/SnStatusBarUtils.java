package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.mivaro.smarthome.R;

/**
 * Colours an activity's status bar. color is a colour resource id; a white bar gets dark icons
 * (the light-status-bar flag), any other colour clears that flag.
 */
public class SnStatusBarUtils {

    public static void setStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        if (color == R.color.white) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(0);
        }
        window.setStatusBarColor(activity.getResources().getColor(color, null));
    }
}
