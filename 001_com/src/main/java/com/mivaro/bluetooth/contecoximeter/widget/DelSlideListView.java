/*
 * A GestureDetector fed by onTouchEvent drives the rows. A mostly horizontal leftward fling on a
 * row the listener allows scrolls that row's content left by the width of its last child, and
 * mOpenRow records it. A rightward fling or a tap closes it through reset, which tells the
 * listener onBack, while deleteItem closes it without that call. Events the detector does not
 * consume go on to the normal ListView handling.
 */
package com.mivaro.bluetooth.contecoximeter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A list whose rows slide left to show their delete area (the row's last child) when the listener
 * allows it; sliding right, or a tap, slides the open row back.
 */
public class DelSlideListView extends ListView {

    private OnDeleteListioner mDeleteListioner;
    private ListViewonSingleTapUpListenner mSingleTapUpListenner;
    /**
     * At most one row is open; opening another first closes this one.
     */
    private View mOpenRow;
    private final GestureDetector mDetector;

    public DelSlideListView(Context context) {
        this(context, null);
    }

    public DelSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOpenRow != null) {
                    reset();
                } else if (mSingleTapUpListenner != null) {
                    mSingleTapUpListenner.onSingleTapUp();
                }
                // Returning false lets the tap also reach the ListView's own handling.
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Mostly vertical flings are left to the list's scrolling.
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX > 0) {
                    reset();
                    return true;
                }
                // The row is found from where the fling started, not where it ended.
                int position = pointToPosition((int) e1.getX(), (int) e1.getY());
                if (position == INVALID_POSITION || mDeleteListioner == null || !mDeleteListioner.isCandelete(position)) {
                    return false;
                }
                reset();
                // Children are indexed from the first visible row, so position 7 with row 5 first
                // on screen is child 2.
                View row = getChildAt(position - getFirstVisiblePosition());
                if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
                    ViewGroup group = (ViewGroup) row;
                    // A last child 120 px wide gives scrollTo(120, 0), which shifts the row's
                    // content 120 px left.
                    row.scrollTo(group.getChildAt(group.getChildCount() - 1).getWidth(), 0);
                    mOpenRow = row;
                }
                return true;
            }
        });
    }

    public void setDeleteListioner(OnDeleteListioner listioner) {
        mDeleteListioner = listioner;
    }

    public void setSingleTapUpListenner(ListViewonSingleTapUpListenner listenner) {
        mSingleTapUpListenner = listenner;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Slides the open row back. */
    public void reset() {
        if (mOpenRow != null) {
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
            if (mDeleteListioner != null) {
                mDeleteListioner.onBack();
            }
        }
    }

    /** The open row's item was removed: its view goes back to the recycler closed. */
    public void deleteItem() {
        if (mOpenRow != null) {
            // Unlike reset, this sends no onBack.
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
    }
}
