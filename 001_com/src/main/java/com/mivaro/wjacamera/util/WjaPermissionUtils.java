/*
 * Answers whether the app holds permission to read storage, through a lazily built singleton that
 * keeps the Context it was first created with. checkOp reads an AppOps mode by reaching
 * AppOpsManager.checkOp through reflection, and falls back to AppOpsManagerCompat.noteOp when that
 * call fails.
 */
package com.mivaro.wjacamera.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class WjaPermissionUtils {
    private Context mContext;
    /**
     * Built once; later getInstance calls that pass a different Context still get the object made
     * from the first Context.
     */
    private static WjaPermissionUtils instance;

    private WjaPermissionUtils(Context context) {
        this.mContext = context;
    }

    public static WjaPermissionUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WjaPermissionUtils(context);
        }
        return instance;
    }

    /**
     * 是否有存储权限
     */
    public boolean isPermissionStorage() {
        boolean storage = checkPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE});
        if(!storage){
            return false;
        }
        return true;
    }

    /**
     * 检查权限(Android 6.0以上)
     */
    private boolean checkPermissions(String[] permissions) {
        // Below API 23 permissions are granted at install time, so nothing is checked and the
        // answer is true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Every permission must be granted. The first denied one returns false, and an empty array
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    private int checkOp(int op,String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Object object = mContext.getSystemService(Context.APP_OPS_SERVICE);
            Class c = object.getClass();
            try {
                Class[] cArg = new Class[3];
                cArg[0] = int.class;
                cArg[1] = int.class;
                cArg[2] = String.class;
                Method lMethod = c.getDeclaredMethod("checkOp", cArg);
                // Calls checkOp(op, uid, packageName) with the calling uid; the boxed Integer it
                // returns is the AppOps mode.
                return (Integer) lMethod.invoke(object, op, Binder.getCallingUid(), mContext.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                // On API 23 and up the fallback uses noteOp with the permission name and the app's
                // own uid. Otherwise, as on anything below KITKAT, the result is -1.
                if (Build.VERSION.SDK_INT >= 23) {

                    int result = AppOpsManagerCompat.noteOp(mContext, permission, mContext.getApplicationInfo().uid, mContext.getPackageName());
                    return result;
                }
            }
        }
        return -1;
    }
}
