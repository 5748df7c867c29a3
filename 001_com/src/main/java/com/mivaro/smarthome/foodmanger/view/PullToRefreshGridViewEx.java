/*
 * Adds a pull-down refresh to a ListView. A touch that starts with the first row visible and rises
 * by more than 120 px before release calls onRefresh once. The indicator then shows until
 * onRefreshComplete hides it again.
 */
package com.mivaro.smarthome.foodmanger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The recipe list under the fridge: pulled down from its top it asks its listener to refresh. Its refresh
 * indicator (getView) is shown by the screen where it wants it.
 */
public class PullToRefreshGridViewEx extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int PULL_DISTANCE = 120;

    private OnRefreshListener mListener;
    /**
     * Never added to this list here, so the screen has to place getView() in its own layout.
     */
    private final TextView mIndicator;
    private boolean mRefreshing;
    private float mDownY = -1;

    public PullToRefreshGridViewEx(Context context) {
        this(context, null);
    }

    public PullToRefreshGridViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIndicator = new TextView(context);
        mIndicator.setGravity(Gravity.CENTER);
        // Hidden until a refresh starts.
        mIndicator.setVisibility(View.GONE);
    }

    /** The refresh indicator: shown while a refresh runs. */
    public View getView() {
        return mIndicator;
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void onRefreshComplete() {
        // Clearing the flag allows the next pull to start another refresh.
        mRefreshing = false;
        mIndicator.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch that begins at the top arms the pull.
                mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at y=40 and up at y=180 gives 140, which is over 120, so it
                // refreshes. A second pull while one is running is ignored.
                if (!mRefreshing && mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE && mListener != null) {
                    mRefreshing = true;
                    mIndicator.setText("正在刷新...");
                    mIndicator.setVisibility(View.VISIBLE);
                    mListener.onRefresh();
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        // Passed on in every case, so normal scrolling still works.
        return super.onTouchEvent(ev);
    }
}
