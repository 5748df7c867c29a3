/*
 * Measures and clears the app's cache. It covers the internal cache directory, plus the external
 * cache directory when external storage is mounted. getTotalCacheSize sums both with getFolderSize
 * and turns the byte count into a text size with getFormatSize. clearAllCache deletes both trees
 * with deleteDir.
 */
package com.wellarix.smartpregnancy.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 本应用数据清除管理器
 */
public class DataCleanUtil {
    
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }
    
    /**
     * 清除本应用的缓存
     * 
     * @param context
     */
    public static void clearAllCache(Context context) {
        
        // deleteDir removes the cache directories themselves as well as their contents.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }
    
    /**
     * Deletes depth-first, because a directory can only be deleted once it is empty. It stops at
     * the first child that fails and returns false, leaving the rest in place. A null dir returns
     * false.
     */
    private static boolean deleteDir(File dir) {
        
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            
        }
        return dir != null && dir.delete();
    }
    
    /**
     * 获取缓存的文件大小
     * 
     * @param dir
     * @return
     */
    public static long getFolderSize(File dir) {
        
        long size = 0;
        try {
            // A null dir, or a path that is not a directory (for which listFiles returns null),
            // throws here. The exception is caught, so the method returns the size counted so far,
            // which is 0 at this point.
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {

                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
    
    /**
     * Below 1024 bytes the result is "0K". Otherwise the size is divided by 1024 until it is under
     * 1024 in a unit and rounded half-up to two decimals. Example: 1536 bytes gives "1.50KB", and
     * 5,242,880 gives "5.00MB". TB is the largest unit.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
    
}
