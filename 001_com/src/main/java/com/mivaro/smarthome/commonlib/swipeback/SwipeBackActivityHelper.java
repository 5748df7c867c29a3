/*
 * The layout is created in onActivityCreate and takes over the content in onPostCreate, so
 * onActivityCreate must come first. Otherwise onPostCreate dereferences a null layout.
 */
package com.mivaro.smarthome.commonlib.swipeback;

import android.app.Activity;
import android.view.View;

/** Puts an activity's content into a SwipeBackLayout once the activity is created. */
public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        // Returns null before onActivityCreate instead of failing.
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
