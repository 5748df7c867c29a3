/*
 * Keeps one process-wide stack of ReactNativeActivity instances so native modules can reach the
 * front page and close pages by path, by class or by position. Activities are pushed by
 * addActivity, and the top of the stack is treated as the current page. Most finishing helpers
 * remove an entry before calling finish, so the stack matches the open pages. All state is a
 * single static Stack shared by every caller.
 */
package com.mivaro.smarthome.reactnativelibrary.router;

import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class RNActivityManager {
    /**
     * The last element is the top, the most recently added activity, and index 0 is the oldest.
     */
    private static Stack<ReactNativeActivity> activityStack = new Stack<>();

    /**
     * 添加Activity到堆栈
     */
    public static void addActivity(ReactNativeActivity activity) {
        activityStack.push(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public static ReactNativeActivity currentActivity() {
        try {
            // lastElement throws NoSuchElementException on an empty stack, and the catch turns
            // that into a null return.
            return activityStack.lastElement();
        } catch (Exception e) {
            return null;
        }
    }

    public static void finishActivity(ReactNativeActivity activity) {
        if (activity != null) {
            // The entry is removed first, so it leaves the stack even if the activity was already
            // finishing, and finish is called at most once.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishActivityByMoudle(String moudlePath) {

        int stackCount = activityStack.size();
        // Only the oldest activity whose path matches is finished, and the break stops the loop
        // from reading indexes shifted by the removal.
        for (int i = 0; i < stackCount; i++) {
            ReactNativeActivity activity = activityStack.get(i);
            if (activity.getmPath().equals(moudlePath)) {
                finishActivity(activity);
                break;
            }
        }
    }

    public static void finishActivityWithoutTopView() {
        int stackCount = activityStack.size();
        for (int i = 0; i < stackCount; i++) {
            // The top entry is skipped so the current page stays open.
            if (i != stackCount - 1) {
                ReactNativeActivity activity = activityStack.get(i);
                activity.finish();
            }
        }
    }


    /**
     * 退出栈中所有Activity
     */
    public static void finishAllActivity() {
        try {
            Iterator<ReactNativeActivity> it = activityStack.iterator();
            while (it.hasNext()) {
                ReactNativeActivity activity = it.next();
                if (activity != null) {
                    activity.finish();
                }
            }
            // The stack is cleared after the loop, because removing entries while the iterator
            // runs would throw ConcurrentModificationException.
            activityStack.clear();
        } catch (Exception ignored) {
        }

    }

    /**
     * 结束栈顶Activity（堆栈中最后一个压入的）
     */
    public static void finishCurrentActivity() {
        // pop throws EmptyStackException when no activity is registered, so callers need at least
        // one entry.
        ReactNativeActivity activity = activityStack.pop();
        activity.finish();
    }

    /**
     * 获取当前Activity堆栈中Activity的数量
     *
     * @return 返回当前Activity堆栈中Activity的数量
     */
    public static int getCount() {
        return activityStack.size();
    }

    /**
     * 客户端是否已经打开这个页面
     *
     * @param path 页面path
     * @return 返回  true  则已打开过，false 则没有打开过
     */
    public static boolean havePage(String path) {
        boolean have = true;
        int stackCount = activityStack.size();
        // The scan runs from top to bottom and returns true on the first path match, and an empty
        // stack gives false.
        for (int i = stackCount - 1; i >= 0; i--) {
            ReactNativeActivity activity = activityStack.get(i);
            if (activity.getmPath().equals(path)) {
                return have;
            }
        }
        return false;
    }

    /**
     * 结束指定类名的Activity
     */
    public static void finishActivity(Class<?> cls) {
        // 遍历副本，finishActivity 会从栈中移除元素
        for (ReactNativeActivity activity : new ArrayList<>(activityStack)) {
            // This is an exact class match, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public static void finishActivity(String path) {
        // The loop walks down from the top and finishes every activity above the first match. With
        // stack [A, B, C] and the path of A, C and B are removed and the loop stops at A. With no
        // match, every entry is finished. Removing index i leaves lower indexes valid for the next
        // step.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            ReactNativeActivity activity = activityStack.get(i);
            if (activity.getmPath().equals(path)) {
                return;
            } else {
                finishActivity(activity);
            }
        }
    }

}
