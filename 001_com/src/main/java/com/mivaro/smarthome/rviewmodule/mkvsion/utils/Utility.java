package com.mivaro.smarthome.rviewmodule.mkvsion.utils;

import android.content.Context;

import java.util.Locale;

/** Phone facts for the Rview camera screens. */
public class Utility {

    /** Whether the phone speaks Chinese (the server's language code 2, else 1). */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }
}
