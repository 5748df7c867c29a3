/*
 * Creates one child per adapter row in onLayout, places them edge to edge starting at -mOffsetX,
 * and moves that offset on horizontal drags. The DataSetObserver ties adapter changes to layout:
 * it drops every child and requests layout, so the next onLayout rebuilds all rows from the
 * adapter. No views are recycled and no selection is kept.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list whose rows stand side by side: every row of the adapter is laid out from left to right,
 * and a horizontal drag scrolls them within the list's width.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Pixels the row strip is scrolled left, kept between 0 and the total child width minus the
     * view width.
     */
    private int mOffsetX;
    /**
     * Last touch x, shared by interception and drag handling to measure each move.
     */
    private float mLastX;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            removeAllViewsInLayout();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Forces a rebuild even when the same adapter or null is set.
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Children are created only when none exist; relayouts during a drag reuse them and just
        // move them.
        if (getChildCount() == 0) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
                // Width is unconstrained so each row takes its own width; height is capped at the
                // list's height.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
            }
        }
        int x = -mOffsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getX();
        }
        // Claims the gesture once the finger has moved more than 10 px sideways from the down
        // point; taps stay with the rows.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mLastX) > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int width = 0;
            for (int i = 0; i < getChildCount(); i++) {
                width += getChildAt(i).getMeasuredWidth();
            }
            int max = Math.max(0, width - getWidth());
            // Example: rows 200, 200 and 200 px wide in a 400 px list give max 200; from offset
            // 180, a 50 px drag to the left gives 230, clamped to 200.
            mOffsetX = Math.max(0, Math.min(max, mOffsetX + (int) (mLastX - event.getX())));
            requestLayout();
        }
        mLastX = event.getX();
        return true;
    }
}
