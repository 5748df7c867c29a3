/*
 * ViewPager whose swipe paging is off by default and is switched on or off through setScanScroll.
 * While it is off, both touch methods return false, so the pager neither intercepts nor handles
 * touches, and swipes do not change the page.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 *  禁止滑动的ViewPager
 */
public class MyViewPager extends ViewPager {
    private boolean isCanScroll = false;

    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit evaluation means super is never called while scrolling is off, so the
        // pager does not track drags in that state.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
       return isCanScroll && super.onTouchEvent(ev);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
}
