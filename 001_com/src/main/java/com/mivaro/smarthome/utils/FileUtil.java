/*
 * Collects static helpers for hashing, hex and percent-style encoding, file creation and deletion,
 * size formatting, unzipping, recursive file search and appending text to files. Most folder
 * getters pick a folder on external storage when isExistSDcard reports it mounted, and otherwise a
 * folder under the app's /data/data directory. They create it with mkdirs before returning a path
 * that ends in '/'. getCacheDir and getLocalFileCachePath instead return null without external
 * storage, and getStoragePathByType dispatches to the getters by numeric type. The recursive
 * search adds into the shared static listFile, which only the public overload replaces.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件处理工具类
 *
 */

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * These values equal the case labels 1 to 4 in getStoragePathByType; any other number falls
     * back to the icon folder there.
     */
    public static final int ICON_FILE = 1;
    public static final int SCREENSHOT_FILE = 2;
    public static final int APK_FILE = 3;
    public static final int Top_Gallery_Pic = 4;

    /**
     * 查找文件列表
     */
    public static List<File> listFile = new ArrayList<File>();

    /**
     * 根据src计算MD5的值
     *
     * @param src
     * @return
     */
    public static String getPicName(String src) {
        // A null src yields an empty string instead of reaching toMD5, where getBytes would throw
        // on null.
        String str = "";
        if (src == null) {
            return str;
        }
        return toMD5(src);
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param source
     * @return
     */
    private static String toHex(byte[] source) {
        // Each byte becomes two lowercase hex digits, high nibble first, so a 16-byte MD5 digest
        // gives 32 characters; masking with 0xf0 before the shift keeps a negative byte's sign
        // bits out, e.g. byte 0xAB gives 'a' then 'b'.
        StringBuffer sb = new StringBuffer(source.length * 2);
        for (int i = 0; i < source.length; i++) {
            sb.append(Character.forDigit((source[i] & 0xf0) >> 4, 16));
            sb.append(Character.forDigit(source[i] & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * 字节数组转换为十六进制字符串，空数组返回null
     *
     * @param src
     * @return
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder("");
        // Null or an empty array returns null rather than an empty string, so callers such as
        // getFileMD5 must expect null.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // The 0xff mask turns a negative byte into 0..255 before formatting, so -1 gives "ff"
            // and not "ffffffff"; single-digit values get a leading 0, e.g. 0x0A becomes "0a".
            String hv = Integer.toHexString(src[i] & 0xff);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * 计算文件的MD5值，失败返回null
     *
     * @param file
     * @return
     */
    public static String getFileMD5(File file) {
        long starttime = System.currentTimeMillis();
        // A missing path or a directory returns null before any stream is opened; a null file
        // throws NullPointerException here.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 1024-byte chunks, so a large file is hashed without being loaded
            // whole.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            // Any failure, such as a missing MD5 algorithm or a read error, is logged, the stream
            // is closed if it was opened, and null is returned.
            Log.e(TAG, "GET FILE MD5 FAIL", e);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        // The hex form is 32 lowercase characters because an MD5 digest is 16 bytes.
        String md5 = bytesToHexString(digest.digest());
        long endtime = System.currentTimeMillis();
        String timeInfo = "total get md5 time:" + (endtime - starttime) / 1000f + "s by" + file.getAbsolutePath();
        return md5;
    }

    /**
     * 返回指定字符串的32位md5校验值
     *
     * @param str
     * @return
     */
    private static String toMD5(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // String.getBytes() encodes with the platform default charset, which decides the
            // digest for non-ASCII text.
            messageDigest.update(str.getBytes());
            byte[] byteDigest = messageDigest.digest();
            // 返回的字符串是32位的
            return toHex(byteDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, giving an empty string instead of a hash.
        return "";
    }

    /**
     * 将0x00-0xff以外的字符按UTF-8编码转换为%XX形式
     *
     * @param value
     * @return
     */
    public static String toUtf8String(String value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            // Chars from 0x00 to 0xff, including spaces and Latin-1 letters, are copied unchanged;
            // only higher chars are percent-encoded.
            if (value.charAt(i) >= 0x0000 && value.charAt(i) <= 0x00ff) {
                sb.append(value.charAt(i));
            } else {
                byte[] b;
                // codePointAt joins a surrogate pair into one code point, and the i += step below
                // skips its low half; e.g. U+4E2D encodes to the UTF-8 bytes E4 B8 AD and is
                // written "%E4%B8%AD".
                int cp = value.codePointAt(i);
                try {
                    b = new String(Character.toChars(cp)).getBytes("utf-8");
                } catch (Exception ex) {
                    // If encoding fails the character is dropped, since an empty array appends
                    // nothing.
                    b = new byte[0];
                }
                i += Character.charCount(cp) - 1;
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Java bytes are signed, so adding 256 maps -28 to 228, which prints as "E4"
                    // after upper-casing; every UTF-8 byte of a char above 0xff is at least 0x80,
                    // so each escape has two digits.
                    if (k < 0) {
                        k += 256;
                    }
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

    /**
     * 获取apk文件名称
     *
     * @param path
     * @return apkName
     */
    private static String getApkFileName(String path) {
        // Takes the text after the last '/'; with no slash lastIndexOf is -1, so the whole path is
        // returned.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 判断sdcard卡是否存在,如果是存在，这优先使用sdcard中的空间缓存数据
     *
     * @return boolean
     */
    public static boolean isExistSDcard() {
        // Only the MEDIA_MOUNTED state counts, so read-only or removed storage returns false and
        // the getters fall back to internal paths.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    public static void createExDir() {
        String dir = "";
        // Without mounted external storage nothing is created.
        if (isExistSDcard()) {
            dir = Environment.getExternalStorageDirectory() + "/suning.ebuy/" + "exception";
            File cacheDir = new File(dir);
            // 文件目录判断,不存在，则建立
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }

    }
    /**
     * 创建数据存储文件夹
     *
     * @param filePath
     * @return file
     * @throws IOException
     */
    public static File createFile(String filePath) throws IOException {
        File file = new File(filePath);
        Log.e(TAG, "---file name---" + filePath);
        // A missing file is created directly; createNewFile throws IOException when the parent
        // folder does not exist, since no parents are made here.
        if (!checkFileExist(file)) {
            // 创建新文件
            boolean isCreateFileSuccess = file.createNewFile();
            if (!isCreateFileSuccess) {
                throw new IOException("create file fail.");
            }
            // 创建文件成功
            return file;
        }
        // 文件已经存在，如果不是文件夹则删除文件，并创建新文件
        if (!file.isDirectory()) {
            boolean isDelSuccess = file.delete();
            if (!isDelSuccess) {
                throw new IOException("delete file fail.");
            }
        }
        boolean isCreateFileSuccess = file.createNewFile();
        if (!isCreateFileSuccess) {
            throw new IOException("create file fail.");
        }
        return file;

    }

    /**
     * 判断文件是否存在
     *
     * @param file
     * @return
     */
    public static boolean checkFileExist(File file) {
        // Null counts as not existing, so callers may pass a File they have not checked.
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 获取单个软件存放的文件夹在手机上的路径名
     *
     * @param context
     * @return
     */
    public static String getLocalDataPath(Context context) {
        // The path is built from the package name alone, and the folder is neither checked nor
        // created.
        return "/data/data/" + context.getPackageName();
    }

    /**
     * 获取本地图片缓存路径
     *
     * @param context
     * @return
     */
    public static String getGuaranteePicFilePath(Context context) {
        String path = "";
        // Like the screenshot, gallery, apk and icon getters, this picks external storage when
        // mounted, else the app cache under /data/data, then creates the folder if it is missing.
        if (isExistSDcard()) {
            path = getSDcardGuaranteePicPath();
        } else {
            path = getDataGuaranteePicPath(context);
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }


    /**
     * 获得sdcard上缓存路径
     *
     * @return
     */
    private static String getSDcardCacheDir() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/" + ".cache/";
    }

    /**
     * 获得软件在data中的缓存路径
     *
     * @param context
     * @return
     */
    private static String getDataGuaranteePicPath(Context context) {
        return "/data/data/" + context.getPackageName() + "/cache" + "/pic/";
    }

    /**
     * get guaranteepic dir path
     *
     * @return
     */
    private static String getSDcardGuaranteePicPath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/" + "guaranteePic/";
    }

    /**
     * get top_gallery_pic dir path
     *
     * @return
     */
    private static String getSDcardTop_Gallery_PicPath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/" + "topGalleryPic/";
    }

    /**
     * get top_gallery_pic dir path
     *
     * @param context
     * @return
     */
    private static String getDataTop_Gallery_PicPath(Context context) {
        return "/data/data/" + context.getPackageName() + "/cache" + "/topGalleryPic/";
    }

    /**
     * 获得软件截屏在data中的缓存路径
     *
     * @param context
     * @return
     */
    private static String getDataScreenShotPath(Context context) {
        return "/data/data/" + context.getPackageName() + "/cache" + "/screenshot/";
    }

    /**
     * 获得软件截屏在sdcard中的缓存路径
     *
     * @return
     */
    private static String getSDcardScreenShotPath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/" + "screenshot/";
    }

    /**
     * 获得缓存路径，无sdcard时返回null
     *
     * @return
     */
    public static String getCacheDir() {
        // Stays null without mounted external storage; unlike the Context-taking getters, this
        // method has no internal fallback.
        String dir = null;
        if (isExistSDcard()) {
            dir = getSDcardCacheDir();
            File cacheDir = new File(dir);
            // 文件目录判断,不存在，则建立
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return dir;
    }

    /**
     * 获得本地文件缓存路径，无sdcard时返回null
     *
     * @return
     */
    public static String getLocalFileCachePath() {
        String cacheDir = getCacheDir();
        if (cacheDir != null) {
            // cacheDir already ends in '/', so the result names a localFileCache entry inside
            // .cache; that entry itself is not created.
            return cacheDir + "localFileCache";
        }
        return cacheDir;
    }

    /**
     * 获取本地apk文件缓存路径
     *
     * @return
     */
    public static String getSoftwareFilePath(Context context) {
        String path = "";
        if (isExistSDcard()) {
            path = getSDcardSoftWarePath();
        } else {
            path = getDataSoftWarePath(context);
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取本地softwareLogo缓存路径
     *
     * @param context
     * @return
     */
    public static String getSoftwareLOGOPath(Context context) {
        String path = "";
        if (isExistSDcard()) {
            path = getSDcardSoftWarIconPath();
        } else {
            path = getDataSoftWareIconPath(context);
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取存储路径通过业务类型
     *
     * @param context
     * @param type
     * @return
     */
    public static String getStoragePathByType(Context context, int type) {
        String path = "";
        // Case labels 1 to 4 equal ICON_FILE, SCREENSHOT_FILE, APK_FILE and Top_Gallery_Pic; e.g.
        // type 3 yields the apk folder.
        switch (type) {
            case 1:
                path = getSoftwareLOGOPath(context);
                break;
            case 2:
                path = getScreenShotPath(context);
                break;
            case 3:
                path = getSoftwareFilePath(context);
                break;
            case 4:
                path = getTop_Gallery_PicPath(context);
                break;
            default:
                // Unknown types get the icon folder rather than an error or an empty path.
                path = getSoftwareLOGOPath(context);
                break;
        }
        return path;
    }

    /**
     * 获取ScreenShot 路径
     *
     * @param context
     * @return
     */
    public static String getScreenShotPath(Context context) {
        String path = "";
        if (isExistSDcard()) {
            path = getSDcardScreenShotPath();
        } else {
            path = getDataScreenShotPath(context);
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取Top_Gallery_Pic 路径
     *
     * @param context
     * @return
     */
    public static String getTop_Gallery_PicPath(Context context) {
        String path = "";
        if (isExistSDcard()) {
            path = getSDcardTop_Gallery_PicPath();
        } else {
            path = getDataTop_Gallery_PicPath(context);
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取SD卡软件文件路径
     *
     * @return
     */
    private static String getSDcardSoftWarePath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/" + "apk/";
    }

    /**
     * 获取data上软件文件路径
     *
     * @param context
     * @return
     */
    public static String getDataSoftWarePath(Context context) {
        // Returns the internal apk folder path without creating it, unlike getSoftwareFilePath.
        return "/data/data/" + context.getPackageName() + "/cache/" + "apk/";
    }

    /**
     * 获取SD卡softwareiconWV 路径
     *
     * @return
     */
    private static String getSDcardSoftWarIconPath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/" + "icon_wv/";
    }

    /**
     * 获取data上softwareiconWV 路径
     *
     * @param context
     * @return
     */
    private static String getDataSoftWareIconPath(Context context) {
        return "/data/data/" + context.getPackageName() + "/cache/" + "icon_wv/";
    }

    /**
     * 删除文件夹及其文件
     *
     * @param file
     */
    public static void deleteDirOrFile(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; when
        // listFiles returns null, only the final delete of this file is tried.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDirOrFile(child);
                }
            }
        }
        file.delete();
    }

    public static boolean deleteFile(File file) {
        // Returns false for null or a missing file, otherwise the result of File.delete.
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static boolean deleteFileSafely(File file) {
        if (file != null && file.exists()) {
            // The file is first renamed to its path followed by the current millisecond count,
            // e.g. a.apk plus digits, and that new name is deleted; the return value reflects only
            // this deletion, which fails if the rename did not take place.
            File tempFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(tempFile);
            return tempFile.delete();
        }
        return false;
    }

    /**
     * toFixed
     *
     * @param size
     * @return fileSize
     */
    public static String formatFileSize(int size) {
        String fileSize = null;
        // Thresholds are 2^30, 2^20 and 2^10 bytes; the value is cut, not rounded, to two decimals
        // by taking the float's string two places past the dot, e.g. 1535 gives 1.4990234 and
        // "1.49KB".
        if (size >= 1073741824) {
            float f = (float) size / (1024 * 1024 * 1024);
            String sf = String.valueOf(f);
            int index = (sf.indexOf("."));
            // Appending "000" keeps substring in range when the float prints only one decimal,
            // e.g. 1536 gives "1.5", then "1.5000", then "1.50KB".
            String str = sf + "000";
            fileSize = str.substring(0, (index + 3)) + "GB";
        } else if (size >= 1048576) {
            float f = (float) size / (1024 * 1024);
            String sf = String.valueOf(f);
            int index = (sf.indexOf("."));
            String str = sf + "000";
            fileSize = str.substring(0, (index + 3)) + "MB";
        } else if (size >= 1024) {
            float f = (float) size / 1024;
            String sf = String.valueOf(f);
            int index = (sf.indexOf("."));
            String str = sf + "000";
            fileSize = str.substring(0, (index + 3)) + "KB";
        } else if (size < 1024) {
            fileSize = Integer.toString(size) + "B";
        }
        return fileSize;
    }

    /**
     * 解压缩
     *
     * @param zipFilepath
     * @param targetFileDir
     */
    public static boolean unZipFolder(String zipFilepath, String targetFileDir) {
        boolean flag = false;
        long starttime = System.currentTimeMillis();
        // Null or empty paths return false before the target folder is made.
        if (TextUtils.isEmpty(zipFilepath) || TextUtils.isEmpty(targetFileDir)) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        ZipInputStream inZip = null;
        FileInputStream fileInputStream = null;
        try {
            File targetFile = new File(targetFileDir);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            // entries resolving outside the target directory are skipped
            String targetCanonicalPath = targetFile.getCanonicalPath() + File.separator;
            fileInputStream = new FileInputStream(zipFilepath);
            inZip = new ZipInputStream(fileInputStream);
            ZipEntry zipEntry = null;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                // Folders are created as their entries come; a file entry needs its folder to
                // exist already, since createNewFile below makes no parents and its IOException
                // ends the whole unzip with false.
                if (zipEntry.isDirectory()) {
                    // get the folder name of the widget
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(targetFileDir + File.separator + szName);
                    // Canonical paths resolve '..' and symbolic links, and the separator added to
                    // targetCanonicalPath stops a sibling such as /out2 from passing as a child of
                    // /out.
                    if (!folder.getCanonicalPath().startsWith(targetCanonicalPath)) {
                        continue;
                    }
                    folder.mkdirs();
                } else {
                    File file = new File(targetFileDir + File.separator + szName);
                    if (!file.getCanonicalPath().startsWith(targetCanonicalPath)) {
                        continue;
                    }
                    // An existing file of the same name is kept by createNewFile and then
                    // overwritten from the start by the new stream.
                    file.createNewFile();
                    // get the output stream of the file
                    fileOutputStream = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    // read (len) bytes into buffer
                    while ((len = inZip.read(buffer)) != -1) {
                        // write (len) byte from buffer at the position 0
                        fileOutputStream.write(buffer, 0, len);
                        fileOutputStream.flush();
                    }
                    // Each entry's stream is closed before the next entry; the finally block
                    // closes the last one again, which has no further effect.
                    fileOutputStream.close();

                }
            }
            // Set only after every entry has been read, so any IOException, such as a corrupt
            // archive, returns false and leaves the entries written so far in place.
            flag = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inZip != null) {
                    inZip.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        long endtime = System.currentTimeMillis();
        String timeInfo = "total unzip time:" + (endtime - starttime) / 1000f + "s by" + zipFilepath;
        return flag;
    }

    /**
     * 根据制定文件后缀搜索文件列表
     *
     * @param folderPath
     * @param suffix
     * @return
     */
    public static List<File> searchFilesBySuffix(String folderPath, String suffix) {
        // The public overload always starts a fresh list, so a list returned earlier keeps its
        // contents but is no longer the shared field.
        return searchFilesBySuffix(folderPath, suffix, true);
    }

    /**
     * 根据制定文件后缀搜索文件列表
     *
     * @param folderPath 文件夹路径
     * @param suffix     文件类型
     * @param isNewList  是否重新创建列表，递归查找中为false
     * @return
     */
    private static List<File> searchFilesBySuffix(String folderPath, String suffix, boolean isNewList) {
        try {
            // Recursive calls pass false, so every level adds to the same static listFile.
            if (isNewList) {
                listFile = new ArrayList<File>();
            }
            File folder = new File(folderPath);
            File[] subFiles = folder.listFiles();
            if (subFiles != null) {
                for (File subFile : subFiles) {
                    if (subFile.isDirectory()) {
                        searchFilesBySuffix(subFile.getAbsolutePath(), suffix, false);
                    } else if (subFile.isFile() && subFile.canRead()) {
                        // A null or empty suffix collects every readable file; otherwise the name
                        // is lower-cased before endsWith, so the suffix must be lower-case, e.g.
                        // ".jpg" matches a.JPG but ".JPG" matches nothing.
                        if (suffix == null || suffix.equals("")) {
                            listFile.add(subFile);
                        } else if (subFile.getName().toLowerCase().endsWith(suffix)) {
                            listFile.add(subFile);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception in a nested call returns null only to its caller, which ignores it and
            // goes on; only a failure at the top level makes the public method return null.
            e.printStackTrace();
            return null;
        }
        return listFile;
    }

    /**
     * 字符串写入文件
     *
     * @param jsonStr
     * @param fileName
     */
    public static void writeStringToFile(String jsonStr, String fileName) {
        // createExDir only makes the exception folder on external storage, and fileName is used as
        // given; if its parent is missing, the IOException is swallowed and nothing is written.
        createExDir();
        File file = new File(fileName);
        BufferedWriter bw = null;
        try {

            // The true flag opens the file for appending, so each call adds jsonStr and a line
            // separator at the end of the file.
            bw = new BufferedWriter(new FileWriter(file, true));
            bw.write(jsonStr);
            bw.newLine();
        } catch (IOException e) {
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
        }
    }
    public static void writeStringToOneFile(String jsonStr, String fileName) {

        // Same steps as writeStringToFile: jsonStr and a newline are appended, and write errors
        // are ignored.
        createExDir();
        File file = new File(fileName);
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, true));
            bw.write(jsonStr);
            bw.newLine();
        } catch (IOException e) {
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
