package com.garlaza.utils;

import java.io.File;

public class LocalFile {
    /** Makes the folder and its parents; true when it exists afterwards. */
    public static boolean CreateDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
