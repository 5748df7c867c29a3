package com.mivaro.smarthome.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Small helpers of the device screens. */
public class FunctionUtils {

    /** Whether the phone has a connected network. */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    // p12: numbers from the React Native panels' text props (0 for text that is no number)
    public static int parseIntegerByString(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloatByString(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    // p13: the order screens' dates ("2019-05-01 10:20:30" shown as pattern; text that is no date stays)
    public static String parseDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        for (String from : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                java.text.SimpleDateFormat in = new java.text.SimpleDateFormat(from, java.util.Locale.CHINA);
                in.setLenient(false);
                java.util.Date d = in.parse(date.trim());
                return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(d);
            } catch (Exception e) {
                // tries the next form
            }
        }
        return date;
    }

    // p13: the value rounded as the DecimalFormat pattern shows it
    public static float getFloat(float value, String pattern) {
        return Float.parseFloat(new java.text.DecimalFormat(pattern, java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US)).format(value));
    }
}
