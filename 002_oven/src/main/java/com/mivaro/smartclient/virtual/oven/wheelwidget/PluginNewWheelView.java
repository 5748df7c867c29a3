/*
 * Shows a vertical strip of item views from an adapter, centred on the current item, and lets a
 * vertical drag step the current item up or down. The adapter, the cyclic flag and the foreground
 * all feed rebuild, which removes every child and asks the adapter for new views each time;
 * setCurrentItem and setViewAdapter call it after a change. onTouchEvent turns drag distance into
 * whole item steps and goes through setCurrentItem, so wrapping, clamping and the changing
 * listeners apply to drags too. Scrolling listeners hear one start per drag and one finish on
 * release or cancel.
 */
package com.mivaro.smartclient.virtual.oven.wheelwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.smartclient.virtual.oven.wheelwidget.adapters.PluginNewWheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of item views from a PluginNewWheelViewAdapter: shows the visible items around the
 * current one, the foreground drawable behind the middle one; dragging moves by one item per item
 * height and tells the changing and scrolling listeners.
 */
public class PluginNewWheelView extends LinearLayout {

    private PluginNewWheelViewAdapter mViewAdapter;
    private int mCurrentItem;
    /**
     * rebuild shows half of this, rounded down, on each side of the current item plus the current
     * one, so 5 gives five rows and 4 would also give five.
     */
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private boolean mDrawShadows = true;
    private int mForegroundId;
    /**
     * Drag state: the last finger y, the distance dragged but not yet turned into item steps, and
     * whether scrolling start has been sent for this drag.
     */
    private float mLastY;
    private float mScrollY;
    private boolean mScrolling;
    private final List<OnPluginNewWheelChangedListener> mChangingListeners = new ArrayList<OnPluginNewWheelChangedListener>();
    private final List<OnPluginNewWheelScrollListener> mScrollingListeners = new ArrayList<OnPluginNewWheelScrollListener>();

    public PluginNewWheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PluginNewWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(PluginNewWheelViewAdapter adapter) {
        mViewAdapter = adapter;
        // Keeps the index in range for the new adapter; a null or empty adapter gives a count of
        // 0, so the index falls back to 0.
        if (mCurrentItem >= getCount()) {
            mCurrentItem = 0;
        }
        rebuild();
    }

    public PluginNewWheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        rebuild();
    }

    public void setDrawShadows(boolean drawShadows) {
        mDrawShadows = drawShadows;
    }

    /**
     * A resource id of 0 means no foreground, since rebuild sets it on the middle view only when
     * nonzero.
     */
    public void setWheelForeground(int resource) {
        mForegroundId = resource;
        rebuild();
    }

    public void addChangingListener(OnPluginNewWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnPluginNewWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Cyclic wraps: with count 10, -1 becomes 9 and 12 becomes 2. Otherwise it clamps, so -1
        // becomes 0 and 12 becomes 9. The double modulo is needed because Java's % keeps the sign
        // of a negative index.
        index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        // Nothing is rebuilt or reported when the wrapped or clamped index equals the current one,
        // such as a drag past the end of a non-cyclic wheel.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            rebuild();
            for (OnPluginNewWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int getCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private void rebuild() {
        removeAllViews();
        int count = getCount();
        if (count == 0) {
            return;
        }
        // On a non-cyclic wheel at item 0, offsets -2 and -1 fall outside the range and get the
        // adapter's empty item, so the current row stays in the middle.
        int half = mVisibleItems / 2;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            }
            // Views are never reused: every child was just removed, so convertView is always null.
            View item = index >= 0 && index < count ? mViewAdapter.getItem(index, null, this) : mViewAdapter.getEmptyItem(null, this);
            if (i == 0 && mForegroundId != 0) {
                item.setBackgroundResource(mForegroundId);
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            addView(item, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every touch here means child item views never receive touches; the wheel handles
        // all of them in onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row height is the view height split over the children, so 500 px over 5 rows gives 100.
        // The floor of 1 keeps the step division from dividing by zero before layout.
        int itemHeight = getChildCount() == 0 ? 1 : Math.max(1, getHeight() / getChildCount());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // A new drag starts with no leftover distance. mScrolling is left as it is, so a
                // tap without a move sends no scroll events.
                mScrollY = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling) {
                    mScrolling = true;
                    for (OnPluginNewWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                mScrollY += event.getY() - mLastY;
                mLastY = event.getY();
                // The cast truncates toward zero. A 250 px drag down with 100 px rows gives 2
                // steps and leaves 50 px; a 130 px drag up gives -1 and leaves -30. Dragging down
                // moves to earlier items, hence the current item minus steps.
                int steps = (int) (mScrollY / itemHeight);
                if (steps != 0) {
                    // The leftover is kept even when setCurrentItem clamps, so dragging further
                    // past an end keeps producing steps that change nothing.
                    mScrollY -= steps * itemHeight;
                    setCurrentItem(mCurrentItem - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    mScrolling = false;
                    for (OnPluginNewWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
