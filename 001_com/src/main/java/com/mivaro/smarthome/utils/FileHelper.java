/*
 * Static helpers for the app's files. unzipFile keeps every entry inside the target folder,
 * clearCacheFolder prunes by age and counts what it removed, and write and read store UTF-8 text
 * in the app's private files. The delete helpers return false for null or missing paths instead of
 * throwing.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivaro.smarthome.exception.SDNotEnouchSpaceException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/** File helpers: create, delete, unzip, read and write app files. */
public class FileHelper {

    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // False when the file is null, is missing, or could not be deleted.
        return file != null && file.exists() && file.delete();
    }

    /** Deletes a folder and all below it. */
    public static boolean delDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Recurses into sub-folders first, because File.delete only removes empty folders.
                // A child that fails to delete is skipped, and the result is only the outcome for
                // dir itself.
                if (child.isDirectory()) {
                    delDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean delDir(String dir) {
        return dir != null && delDir(new File(dir));
    }

    /** Creates (empty) the file name in the folder dir, making the folder when it is missing. */
    public static File createDownloadFile(String dir, String name) throws SDNotEnouchSpaceException {
        File folder = new File(dir);
        // A folder that is missing and cannot be made is reported as SDNotEnouchSpaceException, as
        // are IO failures below.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new SDNotEnouchSpaceException("can't create " + dir);
        }
        File file = new File(folder, name);
        try {
            // An existing file is replaced by a new empty one.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            throw new SDNotEnouchSpaceException(e.getMessage());
        }
        return file;
    }

    /** A name for a new photo: IMG_yyyyMMdd_HHmmss.jpg. */
    public static String getPhotoFileName() {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
    }

    public static Bitmap decodeFile(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Unzips zip into targetPath and gives back targetPath. */
    public static String unzipFile(File zip, String targetPath) throws ZipException, IOException {
        File target = new File(targetPath);
        target.mkdirs();
        // The trailing separator keeps a sibling such as "panel2" from passing the prefix check
        // for "panel".
        String root = target.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                // An entry such as "../x" that resolves outside the target stops the unzip with a
                // ZipException. Files already written stay in place.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new ZipException("entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Entries can arrive before their folder entries, so parent folders are made here.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
            }
        }
        return targetPath;
    }

    /** Deletes the files below dir last changed before time; gives the count deleted. */
    public static int clearCacheFolder(File dir, long time) {
        int deleted = 0;
        if (dir != null && dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Clears a sub-folder's contents before the folder itself is tried. An old
                    // folder is removed only once it is empty, and removed folders count toward
                    // the total too.
                    if (child.isDirectory()) {
                        deleted += clearCacheFolder(child, time);
                    }
                    if (child.lastModified() < time && child.delete()) {
                        deleted++;
                    }
                }
            }
        }
        return deleted;
    }

    /** Deletes the web view's databases. */
    public static void clearWebViewDb(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    public static void write(Context context, String fileName, String content) {
        // MODE_PRIVATE replaces any earlier content. Null content writes an empty file.
        try (FileOutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            os.write((content == null ? "" : content).getBytes("UTF-8"));
        } catch (IOException e) {
            LogX.e("FileHelper", "write: " + e);
        }
    }

    /** The file's text, or "" when there is none. */
    public static String read(Context context, String fileName) {
        // A missing file throws FileNotFoundException, an IOException, and so yields "".
        try (FileInputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            copy(in, os);
            return os.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private static void copy(InputStream in, OutputStream os) throws IOException {
        // Copies in 8 KB chunks until end of stream and leaves both streams open for the caller to
        // close.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            os.write(buf, 0, n);
        }
    }
}
