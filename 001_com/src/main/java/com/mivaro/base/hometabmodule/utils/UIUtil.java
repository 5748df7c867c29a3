package com.mivaro.base.hometabmodule.utils;

import android.content.Context;

/** Screen measures for the home tab's views. */
public class UIUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
