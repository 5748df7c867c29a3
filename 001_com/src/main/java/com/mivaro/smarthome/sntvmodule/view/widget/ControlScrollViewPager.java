/*
 * A ViewPager whose swipe paging can be switched off with setNoScroll. While blocked, touch
 * handling and interception report false, so the pager neither consumes nor steals gestures. Every
 * ACTION_DOWN clears the block before dispatch, so a block set by a caller lasts only until the
 * next press.
 */
package com.mivaro.smarthome.sntvmodule.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可控制是否允许手势滑动的ViewPager，按下时恢复滑动
 */
public class ControlScrollViewPager extends ViewPager {

    /**
     * Starts blocked, so swipes are ignored until the first press re-enables them.
     */
    private boolean noScroll = true;

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, letting parents or other views handle it.
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setCurrentItem(int item) {
        // The one-argument form always jumps without a smooth scroll animation.
        super.setCurrentItem(item,false);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Paging is re-enabled at the start of each gesture, before the intercept and touch
        // handlers see the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setNoScroll(false);
        }

        return super.dispatchTouchEvent(ev);
    }

}
