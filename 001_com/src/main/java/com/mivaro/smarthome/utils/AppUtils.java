/*
 * Static helpers that read the package manager, the input method manager and the activity manager.
 * Each gives a fallback ("", 0, null or false) instead of throwing when a package or service is
 * missing.
 */
package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/** The app's version, its manifest settings, the soft keyboard and whether it is in front. */
public class AppUtils {

    public static String getVerName(Context context) {
        return getVerName(context, context.getPackageName());
    }

    /**
     * An unknown package name gives "" rather than an exception.
     */
    public static String getVerName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getCurrentVerCode(Context context) {
        return getCurrentVerCode(context, context.getPackageName());
    }

    /**
     * The package's versionCode, or 0 when no such package is installed.
     */
    public static int getCurrentVerCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static Object metaData(Context context, String packageName, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // null when the package is unknown, has no meta-data bundle or lacks the key.
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The manifest's meta-data YUNJI_UPLOAD_PRD: 1 for the production upload address, else 0. */
    public static int getYUNJI_UPLOAD_PRD(Context context, String packageName) {
        Object value = metaData(context, packageName, "YUNJI_UPLOAD_PRD");
        // Only an Integer value counts: a manifest value of 1 is stored as an Integer and gives 1,
        // while a text value gives 0.
        return value instanceof Integer ? (Integer) value : 0;
    }

    /** The manifest's meta-data RELEASE_TIME, "" when absent. */
    public static String getReleaseTime(Context context, String packageName) {
        Object value = metaData(context, packageName, "RELEASE_TIME");
        // Any value type is turned into text, so an integer value comes back in its decimal form.
        return value == null ? "" : String.valueOf(value);
    }

    public static void hideInputMethod(Context context) {
        // Only an activity has a focused view whose window token can close the keyboard; any other
        // context does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
            if (focus != null) {
                imm.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
            } else {
                // With no focused view, toggleSoftInput flips the keyboard's visibility, so it can
                // hide a keyboard that is already shown.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    public static void showInputMethod(View view) {
        // Focus comes first, since showSoftInput acts only for the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Whether the app's process is the one in front (uses the context SnSPUtils.init stored). */
    public static boolean isAppOnForeground() {
        Context context = SnSPUtils.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or process list gives false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Matches the process named after the package, which is the app's default process;
            // processes with any other name never count.
            if (p.processName.equals(context.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
