package com.mivaro.smarthome.reactnativelibrary.SNPickerView.util;

import android.os.Build;

/**
 * Tells whether the phone runs MIUI (Xiaomi's system), whose windows need another window type.
 */
public class MIUIUtils {

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
