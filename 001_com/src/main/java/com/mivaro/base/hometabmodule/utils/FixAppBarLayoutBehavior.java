/*
 * AppBarLayout behaviour that, on each ACTION_DOWN, reads the base class's mScroller field by
 * reflection and aborts its animation before the normal intercept logic runs. As a result, a new
 * touch halts any fling of the bar still in progress.
 */
package com.mivaro.base.hometabmodule.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private static final String TAG = "AppBarLayoutBehavior";

    private Object getSuperSuperField(Object object, String name) {
        Object result = null;
        try {
            // The field is looked up two classes above the runtime class. Any failure is printed
            // and yields null.
            Field field = object.getClass().getSuperclass().getSuperclass().getDeclaredField(name);
            field.setAccessible(true);
            result = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public FixAppBarLayoutBehavior() {
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Object scrollerObject = getSuperSuperField(this, "mScroller");
            // instanceof is false for null, so the cast and abort run only when an OverScroller
            // was actually found; otherwise the touch is handled as usual.
            if (scrollerObject != null && scrollerObject instanceof OverScroller) {
                ((OverScroller) scrollerObject).abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
