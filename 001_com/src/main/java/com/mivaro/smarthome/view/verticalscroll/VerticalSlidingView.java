/*
 * Stacks its children as full-size pages, each as high as this view, and moves between them by
 * vertical scrolling. A vertical move of more than 10 px is taken from the children. The view does
 * not follow the finger; on release a swipe longer than an eighth of the height goes one page
 * forward or back. scrollToPage clamps the target, starts the Scroller and tells the listener when
 * the page index changes; computeScroll then applies the Scroller frame by frame.
 */
package com.mivaro.smarthome.view.verticalscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages stacked vertically, each as high as this view; a swipe up or down moves one page and tells
 * the listener the new page's index (the order the pages were added in).
 */
public class VerticalSlidingView extends ViewGroup {

    public interface OnPageScrollListener {
        void onPageChanged(int index);
    }

    private final Scroller mScroller;
    private OnPageScrollListener mListener;
    /**
     * Index of the page scrolled to last; it changes only in scrollToPage.
     */
    private int mCurrentPage;
    /**
     * Finger y at ACTION_DOWN; the swipe length at ACTION_UP is measured from it.
     */
    private float mDownY;

    public VerticalSlidingView(Context context) {
        this(context, null);
    }

    public VerticalSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    public void setOnPageScrollListener(OnPageScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every page is forced to this view's exact width and height.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i spans y from i*h to (i+1)*h, so page n is shown at scrollY n*h.
            child.layout(0, i * h, r - l, (i + 1) * h);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        // Only a vertical move of more than 10 px steals the gesture from the pages.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - mDownY) > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Positive dy means the finger moved up, which means the next page.
            float dy = mDownY - ev.getY();
            // The threshold is an eighth of the height; for an 800 px view the swipe must exceed
            // 100 px. Shorter swipes leave the page unchanged.
            if (dy > getHeight() / 8f) {
                scrollToPage(mCurrentPage + 1);
            } else if (-dy > getHeight() / 8f) {
                scrollToPage(mCurrentPage - 1);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the start point too when the down event reaches this view itself.
            mDownY = ev.getY();
        }
        return true;
    }

    public void scrollToPage(int page) {
        // Clamps to the existing pages; with 3 pages a request for 5 gives 2 and -1 gives 0.
        page = Math.max(0, Math.min(getChildCount() - 1, page));
        // Scrolls from the current offset by the remaining distance, so the slide also finishes
        // from a mid-way position.
        mScroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY());
        invalidate();
        // The listener hears only real changes; a swipe past the first or last page does not
        // notify it.
        if (page != mCurrentPage) {
            mCurrentPage = page;
            if (mListener != null) {
                mListener.onPageChanged(page);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            // Keeps frames coming until the Scroller reaches its target.
            postInvalidate();
        }
    }
}
