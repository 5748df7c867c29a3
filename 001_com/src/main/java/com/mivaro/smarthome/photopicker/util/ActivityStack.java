/*
 * Keeps a process-wide static list of registered activities; clearActivity finishes every non-null
 * entry in registration order so several screens close together.
 */
package com.mivaro.smarthome.photopicker.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static List<Activity> list;

    static {
        list = new ArrayList<Activity>();
    }

    public static void addActivityToList(Activity activity) {
        list.add(activity);
    }

    public static void clearActivity() {
        for (Activity activity : list) {
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
