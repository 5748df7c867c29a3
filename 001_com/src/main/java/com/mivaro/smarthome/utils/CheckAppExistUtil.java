/*
 * Checks whether a given package is installed with a version code above 233; the second method
 * applies this check to one fixed package name.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 类名：CheckAppExistUtil
 * <p/>
 * 类描述：检测当前App是否有相关App安装
 */
public class CheckAppExistUtil {

    private static final String TAG = "CheckAppExistUtil";

    /**
     * 方法名：checkAppExist
     * 作用描述：检测指定包名的应用是否已安装且版本号大于233
     *
     * @param context
     * @param checkItem 所判断的客户端的包名全名
     * @return boolean
     */
    public static boolean checkAppExist(final Context context, final String checkItem) {
        // An empty or null name, or a package that PackageManager cannot find, gives false.
        if (TextUtils.isEmpty(checkItem)) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(checkItem, 0);
            return info.versionCode > 233;
        } catch (PackageManager.NameNotFoundException e) {
            e.toString();
            return false;
        }
    }

    /**
     * 检测苏宁易购程序及版本
     *
     * @param context
     * @return 是否已安装且版本满足要求
     */
    public static boolean checkSuNingYigouExist(Context context) {
        return checkAppExist(context, "com.mivaro.mobile.ebuy");
    }
}
