/*
 * Two static helpers: a package check through PackageManager and a launch of the system installer
 * for an APK file.
 */
package com.mivaro.smarthome.manager.update.apkpatch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/** Installed-app checks and the system installer for a downloaded APK. */
public class ApkUtils {

    private ApkUtils() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 fetches only basic package info. A successful lookup is the answer, and
            // NameNotFoundException means the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Hands the APK at apkPath to the system installer. */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an Activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
