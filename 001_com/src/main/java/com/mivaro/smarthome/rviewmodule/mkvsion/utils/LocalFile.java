/*
 * Deletes single files and gathers the picture and recording files under a folder. collect walks
 * the subfolders recursively, and the results are sorted by modification time before their paths
 * are returned.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The pictures and recordings kept on the phone. */
public class LocalFile extends com.garlaza.utils.LocalFile {

    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        // Gives false for a folder or a missing path, so folders are never removed.
        return file.isFile() && file.delete();
    }

    /** The pictures (.jpg, .png) and recordings (.mp4) below dir, oldest first; null when dir is no folder. */
    public static List<String> GetMatchExtFiles(String dir) {
        File root = new File(dir);
        if (!root.isDirectory()) return null;
        List<File> found = new ArrayList<>();
        collect(root, found);
        // Sorted by lastModified, oldest first. Collections.sort is stable, so files with equal
        // times keep the order in which they were listed.
        Collections.sort(found, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        List<String> names = new ArrayList<>();
        for (File f : found) names.add(f.getPath());
        return names;
    }

    private static void collect(File dir, List<File> found) {
        File[] files = dir.listFiles();
        // listFiles returns null for a folder it cannot read, and such a folder is skipped.
        if (files == null) return;
        for (File f : files) {
            // Lower-casing with Locale.US lets "PHOTO.JPG" match and keeps the phone's locale out
            // of the comparison.
            String name = f.getName().toLowerCase(Locale.US);
            if (f.isDirectory()) collect(f, found);
            else if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".mp4")) found.add(f);
        }
    }
}
