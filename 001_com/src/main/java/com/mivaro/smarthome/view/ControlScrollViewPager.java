/*
 * Holds one flag that both touch entry points check before handing the event to ViewPager's own
 * drag handling, so a change takes effect on the next touch event.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose paging by swipe can be switched off (setScrollable(false)); pages then change
 * only through setCurrentItem.
 */
public class ControlScrollViewPager extends ViewPager {

    private boolean mScrollable = true;

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuits, so while switched off the pager never claims a gesture and its pages
        // keep their own touches.
        return mScrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mScrollable && super.onTouchEvent(event);
    }
}
