/*
 * Lays out a row whose first child is as wide as the row and whose other children sit past its
 * right edge, then reveals them by scrolling this view sideways. A touch that moves more than 10
 * px horizontally is taken from the children. Each move then sets the scroll within 0..menuWidth,
 * and lifting the finger snaps open or closed at the halfway mark. open and close both go through
 * slideTo, which either jumps or starts the Scroller; computeScroll then advances the Scroller
 * frame by frame.
 */
package com.mivaro.smarthome.view.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row that slides sideways: the first child fills the row, the other children (e.g. a delete
 * button) lie to its right and show when the row is swiped left.
 */
public class SlideMenu extends ViewGroup {

    /**
     * Runs the animated slides that slideTo starts and computeScroll steps through.
     */
    private final Scroller mScroller;
    /**
     * The finger's x and the scroll offset at ACTION_DOWN; each move is measured from these, not
     * from the previous move.
     */
    private float mDownX;
    private int mDownScroll;

    public SlideMenu(Context context) {
        this(context, null);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    /**
     * Total width of every child after the first, measured anew on each call. This is the largest
     * scroll offset and the open position.
     */
    private int menuWidth() {
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            w += getChildAt(i).getMeasuredWidth();
        }
        return w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child 0 fills the row exactly; the menu children may take up to the row width each
            // and keep their own size.
            int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            // Children choose their own height, and the row then takes the tallest one, limited by
            // the parent's spec through resolveSize.
            child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed side by side from x 0, so only child 0 lies inside the row until
            // the view is scrolled; all take the row's full height.
            child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownScroll = getScrollX();
        }
        // Only a horizontal move of more than 10 px steals the gesture, so taps and small moves
        // still reach the children.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises the scroll. For example, a down at x 300 with scroll
                // 0 followed by a move to x 240 gives 60, which is clamped to 0..menuWidth.
                int x = mDownScroll + (int) (mDownX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // More than half revealed opens fully; otherwise it closes. With a 160 px menu the
                // split is at 80.
                if (getScrollX() > menuWidth() / 2) {
                    open(true);
                } else {
                    close(true);
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public boolean isOpen() {
        // Any partial reveal counts as open, including the middle of a slide.
        return getScrollX() > 0;
    }

    public void open(boolean animate) {
        slideTo(menuWidth(), animate);
    }

    public void close(boolean animate) {
        slideTo(0, animate);
    }

    private void slideTo(int x, boolean animate) {
        // Stopping a running slide first makes the new one start from the current scroll position.
        mScroller.abortAnimation();
        if (animate) {
            mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
            invalidate();
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Keeps frames coming until the Scroller reports that it has finished.
            postInvalidate();
        }
    }
}
