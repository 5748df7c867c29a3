/*
 * Keeps the data list and the selected index, turns vertical drags into whole-row steps of that
 * index, and draws up to five texts centred on it. The row height is a fifth of the view's height,
 * so touch stepping and drawing share one scale. setData and setSelected keep the index inside the
 * list, and redraw also sets the content description to the selected text.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling column of texts (hours, minutes...) with the selected one large in the middle.
 * Dragging moves the selection one row per row height; letting go tells the listener the index
 * selected.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(int index);
    }

    private static final int SHOWN = 5;
    private final List<String> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelected;
    private float mLastY;
    private float mMoved;
    private onSelectListener mListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Keeps the old selection when it still fits, else moves to the last row; an empty list
        // gives 0.
        mSelected = Math.min(mSelected, Math.max(0, mData.size() - 1));
        redraw();
    }

    public void setSelected(int selected) {
        if (selected >= 0 && selected < mData.size()) {
            mSelected = selected;
            redraw();
        }
    }

    public int getSelected() {
        return mSelected;
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    private float rowHeight() {
        // Never below 1 px, so a view not yet laid out cannot keep the step loop below spinning on
        // a zero row height.
        return Math.max(1f, getHeight() / (float) SHOWN);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mMoved = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // An upward drag gives a positive total and moves toward later rows.
                mMoved += mLastY - event.getY();
                mLastY = event.getY();
                // Example: a height of 500 gives 100 px rows; a 250 px upward drag makes two steps
                // and leaves 50 px for the next move. At the list's ends the index stays clamped
                // while the loop still uses up the distance.
                while (Math.abs(mMoved) >= rowHeight() && !mData.isEmpty()) {
                    int step = mMoved > 0 ? 1 : -1;
                    mMoved -= step * rowHeight();
                    mSelected = Math.max(0, Math.min(mData.size() - 1, mSelected + step));
                }
                redraw();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoved = 0;
                // The listener hears the selection only on release or cancel, not on each step.
                if (mListener != null && !mData.isEmpty()) {
                    mListener.onSelect(mSelected);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        for (int offset = -SHOWN / 2; offset <= SHOWN / 2; offset++) {
            int index = mSelected + offset;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            boolean center = offset == 0;
            // The middle text is 60% of a row high, the others 40%.
            mPaint.setTextSize(row * (center ? 0.6f : 0.4f));
            mPaint.setColor(center ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            // Subtracting half of ascent plus descent puts the text's visual centre on the row's
            // centre line.
            float y = getHeight() / 2f + offset * row - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mData.get(index), getWidth() / 2f, y, mPaint);
        }
    }

    /** Redraws; the column reads out its selected text. */
    private void redraw() {
        setContentDescription(mSelected < mData.size() ? mData.get(mSelected) : null);
        invalidate();
    }
}
