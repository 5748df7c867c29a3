package com.mivaro.smarthome.foodmanger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A header over a list: a vertical drag folds the header away or opens it again (between 0 and the height it
 * was last set to), unless the listener says the list takes the drag. mAllListRefresh set: the list takes
 * every drag.
 */
public class FoodStickyLayout extends LinearLayout {

    public interface OnGiveUpTouchEventListener {
        /** True when the layout may take the drag (the list is at its top). */
        boolean giveUpTouchEvent(MotionEvent event);
    }

    public boolean mAllListRefresh;

    private OnGiveUpTouchEventListener mListener;
    private int mOriginalHeaderHeight = -1;
    private int mHeaderHeight;
    private float mLastY;
    private final int mTouchSlop;

    public FoodStickyLayout(Context context) {
        this(context, null);
    }

    public FoodStickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        mListener = listener;
    }

    /** Sets the open header's height (px); the header is shown open at it. */
    public void setHeaderHeight(int height, boolean modifyOriginal) {
        if (modifyOriginal || mOriginalHeaderHeight < 0) {
            mOriginalHeaderHeight = height;
        }
        applyHeight(height);
    }

    private void applyHeight(int height) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header == null) {
            return;
        }
        mHeaderHeight = Math.max(0, Math.min(height, mOriginalHeaderHeight));
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = mHeaderHeight;
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
            return false;
        }
        if (ev.getAction() != MotionEvent.ACTION_MOVE || mOriginalHeaderHeight < 0 || mAllListRefresh) {
            return false;
        }
        float dy = ev.getY() - mLastY;
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        boolean fold = dy < 0 && mHeaderHeight > 0;
        boolean open = dy > 0 && mHeaderHeight < mOriginalHeaderHeight && mListener != null && mListener.giveUpTouchEvent(ev);
        return fold || open;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            applyHeight(mHeaderHeight + (int) (ev.getY() - mLastY));
        }
        mLastY = ev.getY();
        return true;
    }
}
