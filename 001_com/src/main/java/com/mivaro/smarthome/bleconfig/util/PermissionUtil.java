package com.mivaro.smarthome.bleconfig.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

/**
 * 权限校验类
 */
public class PermissionUtil {

    /**
     * 判断权限是否存在
     *
     * @param permissions 需要校验的权限
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        List<String> perms = Arrays.asList(permissions);
        return hasPermission(context, perms);
    }

    /**
     * 判断权限是否存在
     *
     * @param permissionList 需要校验的权限
     */
    public static boolean hasPermission(
            @NonNull Context context,
            @NonNull List<String> permissionList) {
        // Below API 23 permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < 23) {
            // Always return true for SDK < M, let the system deal with the permissions
            return true;
        }

        // An empty list returns true, and a permission that maps to no app-op passes without
        // either check.
        for (String permission : permissionList) {
            String op = AppOpsManagerCompat.permissionToOp(permission);

            // A non-empty op means it's a permission that requires a permission check
            if (!TextUtils.isEmpty(op)) {
                // Both the app-op and the framework grant must allow the permission; failing
                // either one returns false at once.
                if (AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName())
                        == AppOpsManagerCompat.MODE_IGNORED) {
                    // Op is specifically denied, regardless if framework checkSelfPermission() grants it
                    return false;
                }

                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Framework says permission is not granted
                    return false;
                }
            }
        }
        return true;
    }

}
