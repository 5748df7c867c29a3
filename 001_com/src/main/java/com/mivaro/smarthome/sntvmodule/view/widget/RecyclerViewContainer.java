/*
 * A LinearLayout that calls setNoScroll(true) on its registered ControlScrollViewPager for each
 * ACTION_DOWN dispatched to it, before passing the touch on to its children as usual. This class
 * never calls setNoScroll(false), so setting it back is up to other code.
 */
package com.mivaro.smarthome.sntvmodule.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class RecyclerViewContainer extends LinearLayout {

    private ControlScrollViewPager mControlScrollViewPager;

    public RecyclerViewContainer(Context context) {
        super(context);
    }

    public RecyclerViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecyclerViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must be called before any touch arrives: dispatchTouchEvent uses the field without a null
     * check, so an ACTION_DOWN with no pager set throws a NullPointerException.
     */
    public void setViewPager(ControlScrollViewPager mControlScrollViewPager){
        this.mControlScrollViewPager = mControlScrollViewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mControlScrollViewPager.setNoScroll(true);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
