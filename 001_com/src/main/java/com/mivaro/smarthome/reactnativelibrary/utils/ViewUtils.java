package com.mivaro.smarthome.reactnativelibrary.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.WindowManager;

/**
 * Sizes of the system bars, in pixels, for the React Native pages' layout.
 */
public class ViewUtils {

    /** Height of the bottom navigation bar, 0 where the system has none. */
    public static int getNavigationBarHeight(Activity activity) {
        return dimen(activity.getResources(), "navigation_bar_height");
    }

    /** Height of the status bar from the system's dimension. */
    public static int getStatusBarHeight(Activity activity) {
        return dimen(activity.getResources(), "status_bar_height");
    }

    /** Height of the status bar as the window lays it out (top of the visible frame), else the system's dimension. */
    public static int getStatusBarHeightNew(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top > 0 ? frame.top : getStatusBarHeight(activity);
    }

    /** Lays the window out under a see-through status bar. */
    public static void setStatusBarTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private static int dimen(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
