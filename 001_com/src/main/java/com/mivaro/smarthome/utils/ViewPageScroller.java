/*
 * A Scroller that makes every programmatic scroll last a fixed duration, whatever duration the
 * caller asks for; the default is 2000 ms. initViewPagerScroll swaps this scroller into a
 * ViewPager through reflection on the pager's private mScroller field. Page changes that the pager
 * animates through its scroller then use this duration. If the field cannot be found or set, the
 * error is printed and the pager keeps its own scroller.
 */
package com.mivaro.smarthome.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPageScroller extends Scroller {

    /**
     * 默认的滚动时间
     */
    private int mScrollDuration = 2000;

    public ViewPageScroller(Context context) {
        super(context);
    }

    /**
     * 借助反射得到mScroller
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置滚动时长
     */
    public void setScrollDuration(int mScrollDuration) {
        this.mScrollDuration = mScrollDuration;
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is ignored in favour of mScrollDuration, so a setScrollDuration
        // call affects only scrolls started after it.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form would otherwise use Scroller's default duration, so it is
        // overridden as well.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    public ViewPageScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @SuppressLint("NewApi")
    public ViewPageScroller(Context context, Interpolator interpolator,
                            boolean flywheel) {
        super(context, interpolator, flywheel);
    }
}
