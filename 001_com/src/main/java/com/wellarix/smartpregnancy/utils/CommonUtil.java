package com.wellarix.smartpregnancy.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the pregnancy module: request parameter lists, storage folders, error text.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /** A new, empty list of request parameters (name/value pairs). */
    public static <T> List<T> getNameValuePairInstans() {
        return new ArrayList<T>();
    }

    public static String exceptionInfo(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static boolean isSDcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getSDCard() {
        return Environment.getExternalStorageDirectory();
    }

    /** Where downloaded updates are kept: external storage when mounted, else the app's files. */
    public static File getDataUpdateDir(Context context) {
        File dir = isSDcardExist() ? new File(getSDCard(), "azs/update") : new File(context.getFilesDir(), "update");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Makes a downloaded file readable by the installer. */
    public static void changeFileMode(String path) throws java.io.IOException {
        File file = new File(path);
        file.setReadable(true, false);
        file.setWritable(true, true);
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
