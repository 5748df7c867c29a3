/*
 * Stacks a hidden header row, the scrolling view and a hidden footer row in a vertical layout.
 * onInterceptTouchEvent takes over a vertical drag once it passes the touch slop and the inner
 * view reports being at its top (pull down) or its end (pull up). onTouchEvent then grows the
 * matching row and, on release past a threshold, starts a refresh and tells the listener. The
 * refreshing state lasts until onRefreshComplete hides both rows. Subclasses supply the inner view
 * and the two position checks.
 */
package com.mivaro.smarthome.view.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list (or other scrolling view) that the user pulls down at its top, or up at its end, to
 * refresh or load more. The header and footer rows show the pull, release and refreshing labels;
 * the refresh listener is told when a pull is released far enough, and onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls the view answers. */
    public enum Mode {
        /**
         * DISABLED turns off both pulls and the drag interception.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /** the library's older name of PULL_FROM_START */
        public static Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
        /** the library's older name of PULL_FROM_END */
        public static Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Divides the finger's travel, so a row grows half as far as the drag: 300 px of drag gives
     * 150 px.
     */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingRow mHeader;
    private final LoadingRow mFooter;
    /**
     * Only pulling from the top works until setMode changes this.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mScrollingWhileRefreshingEnabled;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    /**
     * Which row the current drag drives: true for the header, false for the footer; it is set only
     * when a drag starts.
     */
    private boolean mFromStart;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingRow(context);
        mFooter = new LoadingRow(context);
        // Called from this constructor, so it runs before the subclass's own field initialisers
        // and must not rely on them.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the inner view all the space the two rows leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Builds the view that scrolls inside (a list, a grid ...). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the inner view shows its first row at the very top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the inner view shows its last row fully. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        // Null counts as DISABLED.
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void setRefreshing() {
        // Starts a header refresh as if the view had been pulled, calling the listener, but only
        // when no refresh is running and pulling from the top is allowed.
        if (!mRefreshing && mMode.permitsPullFromStart()) {
            startRefresh(true);
        }
    }

    public final void onRefreshComplete() {
        // Hides both rows, since either one may be the one showing.
        mRefreshing = false;
        mHeader.hide();
        mFooter.hide();
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        // Only one listener kind is kept at a time; setting either one clears the other.
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isScrollingWhileRefreshingEnabled() {
        return mScrollingWhileRefreshingEnabled;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshingEnabled = enabled;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** The labels of the header (includeStart) and/or the footer (includeEnd). */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        // The label setters only store the text, which shows the next time the row draws a pull or
        // a refresh; the typeface and the drawable go onto the rows at once.
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) mHeader.pullLabel = label;
                if (includeEnd) mFooter.pullLabel = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) mHeader.refreshingLabel = label;
                if (includeEnd) mFooter.refreshingLabel = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) mHeader.releaseLabel = label;
                if (includeEnd) mFooter.releaseLabel = label;
            }

            @Override
            public void setTextTypeface(Typeface tf) {
                if (includeStart) mHeader.setTypeface(tf);
                if (includeEnd) mFooter.setTypeface(tf);
            }

            @Override
            public void setLoadingDrawable(Drawable drawable) {
                if (includeStart) mHeader.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                if (includeEnd) mFooter.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) mHeader.lastUpdatedLabel = label;
                if (includeEnd) mFooter.lastUpdatedLabel = label;
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Here the result is just mRefreshing: nothing is intercepted when the view is disabled
        // and idle, and every touch is kept from the inner view while a refresh runs with
        // scrolling not allowed.
        if (mMode == Mode.DISABLED || (mRefreshing && !mScrollingWhileRefreshingEnabled)) {
            return mRefreshing;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                // A downward drag is checked first, so when both pulls are allowed and a short
                // list is at both ends at once, the header wins.
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mDragging = true;
                    mFromStart = true;
                } else if (-dy > mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mDragging = true;
                    mFromStart = false;
                }
                break;
            default:
                break;
        }
        // Once this is true, the later events of the gesture come to onTouchEvent instead of the
        // inner view.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        LoadingRow row = mFromStart ? mHeader : mFooter;
        // Measured from the down point, touch slop included. At density 3 the threshold is 144 px,
        // so a 300 px drag gives 150 and shows the release label.
        float distance = Math.abs(event.getY() - mDownY) / FRICTION;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                row.showPull((int) distance, distance >= row.threshold());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A cancelled gesture never starts a refresh, however far it was pulled.
                if (distance >= row.threshold() && event.getAction() == MotionEvent.ACTION_UP) {
                    startRefresh(mFromStart);
                } else {
                    row.hide();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(boolean fromStart) {
        // Set before the listener runs, so isRefreshing is already true inside onRefresh.
        mRefreshing = true;
        (fromStart ? mHeader : mFooter).showRefreshing();
        // The single-callback listener wins; OnRefreshListener2 is told which end was pulled.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** The row above (or below) the list that shows how far it is pulled. */
    private static final class LoadingRow extends TextView {
        CharSequence pullLabel = "下拉刷新";
        CharSequence releaseLabel = "松开刷新";
        CharSequence refreshingLabel = "正在加载...";
        CharSequence lastUpdatedLabel;

        LoadingRow(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        int threshold() {
            // 48 dp in pixels, for example 144 at density 3.
            return (int) (48 * getResources().getDisplayMetrics().density);
        }

        void showPull(int height, boolean release) {
            setVisibility(VISIBLE);
            setText(withLastUpdated(release ? releaseLabel : pullLabel));
            // The row's height follows the pull distance in pixels.
            setHeight(height);
        }

        void showRefreshing() {
            setVisibility(VISIBLE);
            setText(withLastUpdated(refreshingLabel));
            // A refreshing row stays at the threshold height until it is hidden.
            setHeight(threshold());
        }

        private CharSequence withLastUpdated(CharSequence label) {
            if (lastUpdatedLabel == null || lastUpdatedLabel.length() == 0) {
                return label;
            }
            // A non-empty last-updated label goes on a second line under the main label.
            return label + "\n" + lastUpdatedLabel;
        }

        void hide() {
            setVisibility(GONE);
        }
    }
}
