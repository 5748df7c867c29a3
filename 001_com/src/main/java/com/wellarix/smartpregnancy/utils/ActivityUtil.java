package com.wellarix.smartpregnancy.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The pregnancy module's stack of open screens: screens register when created, are finished one
 * by one or all at once, and the top one is the current screen.
 */
public class ActivityUtil {

    private static ActivityUtil instance;
    private final Stack<Activity> activities = new Stack<>();

    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    public void finishThisActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Leaves the module: every screen of it is closed. */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
