/*
 * Checks runtime permissions through a lazily created singleton that keeps the Context from its
 * first creation. isPermissionStorage asks checkPermissions about READ_EXTERNAL_STORAGE.
 * checkPermissions grants everything below Android 6.0 and otherwise requires every listed
 * permission to be granted. checkOp separately queries the app-ops service by reflection and falls
 * back to AppOpsManagerCompat.noteOp.
 */
package com.mivaro.biucamera.main.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class WjaPermissionUtils {


    private static WjaPermissionUtils instance;
    private Context mContext;

    private WjaPermissionUtils(Context context) {
        mContext = context;
    }

    /**
     * Not synchronized. The context argument is ignored after the first call, so the first
     * caller's Context is kept for the life of the process.
     */
    public static WjaPermissionUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WjaPermissionUtils(context);
        }
        return instance;
    }

    public boolean isPermissionStorage() {
        boolean isStatus = false;
        isStatus = checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        return isStatus;
    }

    /**
     * Returns false at the first denied permission. An empty array yields true.
     */
    private boolean checkPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            //6.0才用动态权限
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mContext,
                        permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) reflectively with the calling uid and this
     * package name, and returns its mode. If reflection throws, Android 6.0 and later fall back to
     * noteOp with the app's own uid. Below 4.4, or when reflection fails below 6.0, the result is
     * -1.
     */
    private int checkOp(int op, String permission) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            Object object = mContext.getSystemService(Context.APP_OPS_SERVICE);
            Class c = object.getClass();
            try {
                Class[] cArg = new Class[3];
                cArg[1] = cArg[0] = int.class;
                cArg[2] = String.class;
                Method lMethod = c.getDeclaredMethod("checkOp", cArg);
                return (int) lMethod.invoke(object, op, Binder.getCallingUid(), mContext.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return AppOpsManagerCompat.noteOp(mContext, permission, mContext.getApplicationInfo().uid,
                            mContext.getPackageName());
                }
            }
        }
        return -1;
    }
}
