/*
 * Static helpers with no shared state. One checks whether a given activity class is at the top of
 * the most recent running task. Two test whether a string's characters step by a constant amount,
 * and the second of these also accepts runs from fixed digit sequences. One strips the letters V
 * and v from a string.
 */
package com.smarthome.puretownlock.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class CommonPuretownUtil {

    /**
     * Returns false for a null context or an empty class name. Otherwise it compares against the
     * top activity of only the single most recent task, and a SecurityException from the system
     * also yields false.
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        try {
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                ComponentName cpn = list.get(0).topActivity;
                if (className.equals(cpn.getClassName())) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * 判断是否是等差数组
     */
    public static boolean isIsochromatic(String str) {

        if (str == null) {
            return true;
        }

        char[] ch = str.toCharArray();
        if (ch != null && ch.length > 2) {

            // The first gap sets the step that every later pair must repeat. Null input and
            // strings of up to two characters count as arithmetic; for example "1357" has step 2
            // and passes, while "1358" fails at the 5-to-8 gap.
            int k = ch[1] - ch[0];
            for (int i = 2; i < ch.length; i++) {
                if (ch[i] - ch[i - 1] != k) {
                    return false;
                }
            }
        }

        return true;
    }


    public static boolean isIsochromatic2(String str) {

        // The substring checks catch runs that wrap past 9 or 0. For example "7890" steps 1, 1, -9
        // and fails the arithmetic test, but it is found in the ascending digit string.
        if (isIsochromatic(str)) {
            return true;
        }

        String test = "01234567890";
        if (test.contains(str)) {
            return true;
        }

        String test2 = "09876543210";
        if (test2.contains(str)) {
            return true;
        }

        String test3 = "024680";
        if (test3.contains(str)) {
            return true;
        }

        String test4 = "086420";
        if (test4.contains(str)) {
            return true;
        }

        return false;
    }

    public static String removeSpecificStrings(String str) {

        if (!TextUtils.isEmpty(str)) {

            // Null or empty input returns "". Trimming again after each removal drops spaces that
            // the removed letter had separated, so " V 1.2" becomes "1.2".
            String result = str.trim();

            if (result.contains("V")) {
                result = result.replace("V", "").trim();
            }

            if (result.contains("v")) {
                result = result.replace("v", "").trim();
            }

            return result;
        }

        return "";
    }

}
