/*
 * A LinearLayoutManager whose horizontal scrolling is off until it is enabled through
 * setmCanScrollHorizontally(true). Once enabled, the base class decides, so an instance with
 * vertical orientation still cannot scroll horizontally. Vertical scrolling is never changed.
 */
package com.mivaro.base.hometabmodule.minipanel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Description: LinearLayoutManager，但是可控制是否允许滚动
 */

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Defaults to false, so new instances block horizontal scrolling.
     */
    private boolean mCanScrollHorizontally = false;

    public void setmCanScrollHorizontally(boolean mCanScrollHorizontally) {
        this.mCanScrollHorizontally = mCanScrollHorizontally;
    }

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        // The flag can only take scrolling away; it never allows it where the base class would
        // not.
        if( !mCanScrollHorizontally) {
            return false;
        }
        return super.canScrollHorizontally();
    }
}
