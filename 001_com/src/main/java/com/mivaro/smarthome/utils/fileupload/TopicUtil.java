/*
 * Holds shared package and key-name constants, two mutable static fields, and helpers that delete
 * a file and check whether an app package is installed.
 */
package com.mivaro.smarthome.utils.fileupload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TopicUtil {
    public static final String smartHomePackageName = "com.mivaro.smarthome";
    public static final String TOPIC_TAG = "topicTag";
    public static final String TOPIC_LIST = "topicList";
    /**
     * 点赞选中的position
     */
    public static int praisePosition = 0;

    public static String connCommonId;

    /**
     * 删除文件
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        // Directories and missing paths are ignored, and the result of delete is not checked.
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /**
     * 判断某个应用是否已经安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pManager = context.getPackageManager();
        // Collects every installed package name and tests membership; a null list yields false.
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if(paklist != null){
            for (int i = 0; i < paklist.size(); i++) {
                packageNames.add(paklist.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }
}
