/*
 * A ViewDragHelper captures the content view only for touches that start at the left edge. The
 * view is clamped between 0 and the layout's width. On release it settles either fully out or back
 * to 0, and reaching full width finishes the activity. scrollToFinishActivity drives the same
 * settle path without a touch.
 */
package com.mivaro.smarthome.commonlib.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content; a drag from the left edge moves the content right, and a drag past a third
 * of the width (or a fling to the right) slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    /**
     * When false, touches are neither intercepted nor handled by the drag helper and fall through
     * to FrameLayout.
     */
    private boolean enable = true;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper treat horizontal movement past touch slop as a
                // drag.
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // For width 1080: a left of -20 becomes 0 and 1200 becomes 1080, so the content
                // never moves left or beyond one screen.
                return Math.min(getWidth(), Math.max(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Reaching the width means fully off screen. isFinishing stops a second finish
                // while settling frames keep arriving, and transition 0,0 drops the window
                // animation after the slide.
                if (left >= getWidth() && activity != null && !activity.isFinishing()) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // Any rightward speed, or a drag past a third (width 1080: left above 360, integer
                // division), sends it out; otherwise it snaps back.
                boolean out = xvel > 0 || child.getLeft() > getWidth() / 3;
                dragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
                // Starts the computeScroll loop that animates the settle.
                invalidate();
            }
        });
        // Required for isEdgeTouched in tryCaptureView to ever report the left edge.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /** Moves the activity's content from its window into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child is the window's content, so moving it puts the whole screen
        // under the drag.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        // This layout takes that child's place in the decor, filling the window.
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        // Before attach or first layout there is nothing to slide, so the activity is finished at
        // once.
        if (content == null || getWidth() == 0) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        // Uses the same settle as a release; arriving at full width triggers the finish in
        // onViewPositionChanged.
        dragHelper.smoothSlideViewTo(content, getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enable && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Takes every event so the helper sees the whole gesture, from down to up.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle one frame at a time until it stops.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
