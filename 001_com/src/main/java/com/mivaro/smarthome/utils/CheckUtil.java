package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mivaro.smarthome.download.ControlVersionStruct;

import java.io.File;

/**
 * Where the downloaded device panels lie: each unzips to a folder "typeId_version" under the app's
 * panel folder; the version last downloaded for a type is kept in ApplicationUtils' remote map.
 */
public class CheckUtil {

    public static String getConfigAbstractPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "panel";
    }

    public static String getRemotePath(Context context, String typeId, int versionId) {
        return getConfigAbstractPath(context) + File.separator + typeId + "_" + versionId;
    }

    public static String getRemoteRNPath(Context context, String typeId, int versionId) {
        return com.mivaro.smarthome.rnlib.utils.CheckUtil.getRemoteRNPath(context, typeId, String.valueOf(versionId));
    }

    public static String getZipFilePath(Context context, ControlVersionStruct control) {
        return getRemotePath(context, control.typeId, control.versionId) + ".zip";
    }

    /** The version downloaded for the type in this run, or null. */
    public static String getRemoteVersion(String typeId) {
        return ApplicationUtils.getInstance().getRemoteMap().get(typeId);
    }

    /** Whether the folder is there and holds files. */
    public static boolean checkRemote(String path) {
        String[] files = path == null ? null : new File(path).list();
        return files != null && files.length > 0;
    }

    /** Whether the control's panel is already unzipped. */
    public static boolean doCheck(Context context, ControlVersionStruct control) {
        return checkRemote(getRemotePath(context, control.typeId, control.versionId));
    }

    public static void deleteRemote(String path) {
        deleteFile(new File(path));
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The folders the virtual devices' plug-ins are copied to. */
    public static void createVirtualDir(Context context) {
        File virtual = new File(context.getFilesDir(), "virtual");
        new File(virtual, "air").mkdirs();
        new File(virtual, "oven").mkdirs();
    }
}
