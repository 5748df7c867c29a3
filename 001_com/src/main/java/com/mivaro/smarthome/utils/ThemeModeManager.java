package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.content.res.TypedArray;

/**
 * Switches a running screen between its day and night theme: the new theme is set on the activity
 * and its window takes the theme's background at once, without restarting the screen.
 * attrClass names the R.attr class whose attributes the themes define.
 */
public class ThemeModeManager {

    private Activity mActivity;
    private final Class<?> mAttrClass;

    public ThemeModeManager(Activity activity, Class<?> attrClass) {
        mActivity = activity;
        mAttrClass = attrClass;
    }

    public void changeDay(Activity activity, int dayTheme) {
        apply(activity, dayTheme);
    }

    public void changeNight(Activity activity, int nightTheme) {
        apply(activity, nightTheme);
    }

    private void apply(Activity activity, int theme) {
        if (activity == null || activity != mActivity) {
            return;
        }
        activity.setTheme(theme);
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        try {
            if (a.hasValue(0)) {
                activity.getWindow().setBackgroundDrawable(a.getDrawable(0));
            }
        } finally {
            a.recycle();
        }
    }

    public void onDestory() {
        mActivity = null;
    }
}
