package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The recipe page's sticky layout: its first child is a header that a vertical drag folds away
 * (up) or opens again (down), up to its first height. While sticky, a drag is taken from the
 * content only when the listener gives the touch up (the content is not refreshing or scrolling).
 */
public class StickyLayoutForRecipe extends LinearLayout {

    public interface OnGiveUpTouchEventListener {
        boolean giveUpTouchEvent(MotionEvent event);
    }

    public boolean mAllListRefresh = false;
    private OnGiveUpTouchEventListener mGiveUpTouchEventListener;
    private boolean mIsSticky = true;
    private int mOriginalHeaderHeight = -1;
    private float mLastY;
    private final int mTouchSlop;

    public StickyLayoutForRecipe(Context context) {
        this(context, null);
    }

    public StickyLayoutForRecipe(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener l) {
        mGiveUpTouchEventListener = l;
    }

    public void setSticky(boolean isSticky) {
        mIsSticky = isSticky;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
            return false;
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && mIsSticky && getChildCount() > 0
                && Math.abs(ev.getY() - mLastY) > mTouchSlop
                && mGiveUpTouchEventListener != null && mGiveUpTouchEventListener.giveUpTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            View header = getChildAt(0);
            if (mOriginalHeaderHeight < 0) {
                mOriginalHeaderHeight = header.getHeight();
            }
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            lp.height = Math.max(0, Math.min(mOriginalHeaderHeight, header.getHeight() + (int) (event.getY() - mLastY)));
            header.setLayoutParams(lp);
        }
        mLastY = event.getY();
        return true;
    }
}
