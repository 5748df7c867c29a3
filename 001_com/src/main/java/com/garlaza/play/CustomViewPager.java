/*
 * Wraps ViewPager with one flag. When the flag is false, both touch hooks return false, so a swipe
 * can neither start nor continue a page change. setCurrentItem is not overridden, so paging from
 * code still works.
 */
package com.garlaza.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose paging by swipe can be switched off. */
public class CustomViewPager extends ViewPager {
    private boolean scrollable = true;

    public CustomViewPager(Context context) { super(context); }

    public CustomViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCanScroll(boolean scrollable) { this.scrollable = scrollable; }

    public boolean isCanScroll() { return scrollable; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { return scrollable && super.onInterceptTouchEvent(ev); }

    @Override
    public boolean onTouchEvent(MotionEvent ev) { return scrollable && super.onTouchEvent(ev); }
}
