/*
 * Adds two gestures to a ListView. The first is a pull-down refresh, armed only when a touch
 * starts with the first row visible. The second is a load-more when scrolling stops with the last
 * row visible. One mRefreshing flag guards both, so neither fires while the other runs, until
 * refreshComplete clears it.
 */
package com.mivaro.smarthome.foodmanger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The fridge's food list: pulled down from its top it asks its listener to refresh, and scrolled to its end it
 * asks for more, unless the footer state says there is no more (2).
 */
public class DragRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface DragRefreshListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Footer state: no more to load. */
    public static final int FOOTER_NO_MORE = 2;
    /**
     * Pixel distance, compared with the raw difference of touch y values.
     */
    private static final int PULL_DISTANCE = 120;

    private DragRefreshListViewListener mListener;
    private TextView mHeader;
    private boolean mHeaderEnable;
    private int mFooterState;
    private boolean mRefreshing;
    /**
     * -1 means no pull is armed. Any value of 0 or more is the y where an armed touch went down.
     */
    private float mDownY = -1;

    public DragRefreshListView(Context context) {
        this(context, null);
    }

    public DragRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setDragRefreshListViewListener(DragRefreshListViewListener listener) {
        mListener = listener;
    }

    public void setHeaderViewEnable(boolean enable) {
        mHeaderEnable = enable;
        // The header TextView is created and added only once, on the first enable.
        if (enable && mHeader == null) {
            mHeader = new TextView(getContext());
            mHeader.setGravity(Gravity.CENTER);
            // Added as a non-selectable header, so it takes no clicks.
            addHeaderView(mHeader, null, false);
        }
    }

    /** Shows the header's resting text. */
    public void setHeaderViewState() {
        if (mHeader != null) {
            mHeader.setText(mRefreshing ? "正在刷新..." : "下拉刷新");
        }
    }

    public void setFooterViewState(int state) {
        mFooterState = state;
    }

    /** Ends a refresh or a load. */
    public void refreshComplete(boolean success, int count) {
        // This also clears a load-more, since both paths set the same flag.
        mRefreshing = false;
        setHeaderViewState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts below the top leaves the pull unarmed.
                mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at y=50 and up at y=200 gives 150, which is over 120, so a refresh
                // starts. Up at y=150 gives 100, so nothing happens.
                if (mHeaderEnable && !mRefreshing && mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE && mListener != null) {
                    mRefreshing = true;
                    setHeaderViewState();
                    mListener.onRefresh();
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        // The event is always passed on, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Counts include the header row, and getLastVisiblePosition counts it too, so the two stay
        // comparable.
        if (scrollState == SCROLL_STATE_IDLE && !mRefreshing && mFooterState != FOOTER_NO_MORE && mListener != null
                && getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1) {
            // Setting the flag stops repeated load-more calls on later idle scrolls until
            // refreshComplete.
            mRefreshing = true;
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
