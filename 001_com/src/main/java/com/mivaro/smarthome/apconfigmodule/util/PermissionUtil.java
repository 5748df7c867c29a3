/*
 * Reports whether the app holds every permission in a list by checking both its app-op state and
 * its runtime grant; the varargs form wraps its array and delegates to the list form.
 */
package com.mivaro.smarthome.apconfigmodule.util;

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
 * <p/>
 * Description: 权限请求辅助类
 *
 */
public class PermissionUtil {

    /**
     * 判断 是否已拥有某些权限
     *
     * @param mContext     上下文
     * @param permissionList 权限数组
     * @return 是否已拥有所有权限
     */
    public static boolean hasPermission(@NonNull Context mContext, @NonNull String... permissionList){
        return hasPermission(mContext,Arrays.asList(permissionList));
    }

    /**
     * 判断 是否已拥有某些权限
     *
     * @param mContext   上下文
     * @param permissionList 权限数组
     * @return 是否已拥有所有权限
     */
    public static boolean hasPermission(@NonNull Context mContext, @NonNull List<String> permissionList) {
        // Runtime grants begin with Android 6.0, so on older versions every permission counts as
        // held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissionList) {
            String op = AppOpsManagerCompat.permissionToOp(permission);

            // A permission with no matching app-op is skipped entirely, including the
            // checkSelfPermission test below.
            if (TextUtils.isEmpty(op)) {
                continue;
            }
            // Notes the operation under the app's own package; MODE_IGNORED means the operation is
            // switched off even when the permission is granted.
            int result = AppOpsManagerCompat.noteProxyOp(mContext, op, mContext.getPackageName());
            if (result == AppOpsManagerCompat.MODE_IGNORED) {
                return false;
            }

            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty list also returns true.
        return true;
    }
}
