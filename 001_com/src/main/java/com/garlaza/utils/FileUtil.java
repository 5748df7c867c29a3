package com.garlaza.utils;

import java.io.File;

public class FileUtil {
    /** Deletes a file, or a folder with everything below it. */
    public static void deleteDirOrFile(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteDirOrFile(child);
        }
        file.delete();
    }
}
