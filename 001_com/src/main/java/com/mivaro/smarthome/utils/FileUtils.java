package com.mivaro.smarthome.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/** The app's picture and video folder on external storage, and saving pictures there. */
public class FileUtils {
    public static final String SDPATH = Environment.getExternalStorageDirectory() + File.separator + "SmartHome"
            + File.separator + "formats" + File.separator;

    /** Saves bm as SDPATH/name.jpg. */
    public static void saveBitmap(Bitmap bm, String name) {
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".jpg"))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            LogX.e("FileUtils", "saveBitmap: " + e);
        }
    }

    /** The file's size as its callers log and show it: in B, KB or MB. */
    public static String getFileSize(File file) throws IOException {
        long size;
        try (FileInputStream in = new FileInputStream(file)) {
            size = in.getChannel().size();
        }
        if (size < 1024) {
            return size + "B";
        }
        return size < 1024 * 1024 ? String.format(Locale.US, "%.2fKB", size / 1024.0)
                : String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
    }
}
