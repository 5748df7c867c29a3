/*
 * onCreate builds the swipe layout, and onPostCreate moves the content into it. That runs after a
 * subclass's onCreate has called setContentView. The gesture methods then act on that layout.
 */
package com.mivaro.smarthome.commonlib.swipeback;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** An AppCompatActivity that the user can close by dragging it from its left edge. */
public class SwipeBackActivity extends AppCompatActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate so subclasses can still set their content before onPostCreate
        // attaches it.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // Views not found through the window are looked for inside the swipe layout, which holds
        // the content once attached.
        if (v == null && mHelper != null) {
            return (T) mHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Null before onCreate, so the gesture methods must not be called earlier.
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
