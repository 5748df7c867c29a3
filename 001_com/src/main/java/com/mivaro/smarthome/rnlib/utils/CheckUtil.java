package com.mivaro.smarthome.rnlib.utils;

import android.content.Context;

import java.io.File;

/**
 * Where a downloaded React Native bundle of a model lies: one folder per model and version under
 * the app's files, which holds its unzipped files (index.android64.bundle and its assets).
 */
public class CheckUtil {

    public static String getRemoteRNPath(Context context, String modelId, String version) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "rn" + File.separator + modelId
                + File.separator + version;
    }

    /** Whether the folder is there and holds files. */
    public static boolean checkRemote(String path) {
        String[] files = path == null ? null : new File(path).list();
        return files != null && files.length > 0;
    }
}
