/*
 * Supplies the pull-position checks for AbsListView lists and grids and watches their scrolling to
 * report the end of the list. onScroll records whether the last rows are on screen.
 * onScrollStateChanged tells the listener once scrolling comes to rest there.
 */
package com.mivaro.smarthome.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** A pull-to-refresh wrapper of a list or grid: passes on its adapter, empty view and item clicks. */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner view keeps only one scroll listener, so setting another one on it later stops
        // the last-item reports.
        getRefreshableView().setOnScrollListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) getRefreshableView()).setAdapter(adapter);
    }

    public final void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, 20 items with 4 rows visible from position 15 gives 15 + 4 = 19 >= 19,
        // which is true; an empty list never counts.
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        // An empty list, or one not laid out yet, can always be pulled.
        if (view.getCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        // Ready only when the first item is shown and its top edge is not above the top padding,
        // that is, when the list is scrolled fully up.
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        int count = view.getCount();
        if (count == 0 || view.getChildCount() == 0) {
            return true;
        }
        int last = view.getLastVisiblePosition();
        // The last item's child index is its position minus the first visible one: with positions
        // 10 to 19 shown it is child 9, and its bottom must sit within the bottom padding.
        return last == count - 1
                && view.getChildAt(last - view.getFirstVisiblePosition()).getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
