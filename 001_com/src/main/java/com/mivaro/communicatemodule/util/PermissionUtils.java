package com.mivaro.communicatemodule.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * The permissions an incoming video call needs to show itself: drawing over other apps, starting
 * a screen from the background and showing on the lock screen (the last two are vendor app-ops;
 * where the system has no such op they count as granted).
 */
public class PermissionUtils {
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;
    private static final int OP_SHOW_WHEN_LOCKED = 10020;

    public static boolean checkOverlay(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean isBackgroundStart(Context context) {
        return checkOp(context, OP_BACKGROUND_START_ACTIVITY);
    }

    public static boolean isShowLockView(Context context) {
        return checkOp(context, OP_SHOW_WHEN_LOCKED);
    }

    private static boolean checkOp(Context context, int op) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object mode = check.invoke(ops, op, Binder.getCallingUid(), context.getPackageName());
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /** Opens this app's page in the system settings. */
    public static void GoToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
