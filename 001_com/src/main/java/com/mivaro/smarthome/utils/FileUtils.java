package com.mivaro.smarthome.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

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

    /** The file's size in bytes. */
    public static long getFileSize(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return in.getChannel().size();
        }
    }
}
