/*
 * AppBarLayout behaviour that creates its own OverScroller and plants it into a base behaviour
 * field by reflection. It aborts that scroller's animation whenever a nested pre-scroll arrives,
 * and it stops a non-touch nested scroll once the offset is back at 0. Only the Context and
 * AttributeSet constructor sets the scroller up; the no-argument one leaves it null.
 */
package com.mivaro.base.hometabmodule.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {

    private OverScroller mScroller;

    public CustomBehavior() {
    }

    private void getParentScroller(Context context) {
        if (mScroller != null) {
            return;
        }

        mScroller = new OverScroller(context);

        try {
            // getDeclaredField searches only the class two levels above the runtime class, so a
            // subclass would search a different class. If the field is missing, the error is
            // printed and the scroller stays local to this object.
            Field field = getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        getParentScroller(context);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        // This halts a fling still running in the installed scroller before the new scroll delta
        // is applied.
        if (mScroller != null && mScroller.computeScrollOffset()) {
            mScroller.abortAnimation();
        }

        // stop the fling-driven nested scroll once the bar is fully expanded
        if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();
        return super.onTouchEvent(parent, child, ev);
    }

}
