/*
 * Draws a list of strings as a vertical wheel, with the selected item in the middle and its
 * neighbours above and below, all wrapping round the list's ends. Touch moves are added up, and
 * every full line height of movement shifts the selection by one item and notifies the listener.
 * Dragging down moves the selection to earlier items, and dragging up moves it to later ones. An
 * empty list draws nothing and ignores touches.
 */
package com.mivaro.smarthome.panel.view.timing;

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
 * A cyclic text picker: the selected item in the middle, its neighbours above and below (five
 * lines unless set); dragging moves one item per line height and tells the listener the new index.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(int index);
    }

    private int mShowLines = 5;
    private List<String> mData = new ArrayList<String>();
    private int mSelected;
    private float mLastY;
    private float mMoveY;
    private onSelectListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerView(Context context) {
        super(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> data) {
        mData = data;
        // A new list always starts at its first item.
        mSelected = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        // Out-of-range indexes are ignored, and the current selection stays.
        if (selected >= 0 && selected < mData.size()) {
            mSelected = selected;
            invalidate();
        }
    }

    public void setShowLineNums(int lines) {
        mShowLines = lines;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    private String itemAt(int offset) {
        int size = mData.size();
        // The double modulo keeps negative offsets in range: with 10 items, selected 0 and offset
        // -2 gives ((-2 % 10) + 10) % 10 = 8.
        return mData.get(((mSelected + offset) % size + size) % size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        // Clamped to 1 px, so a view that is not yet laid out can't divide the move distance by
        // zero.
        float itemHeight = Math.max(1f, getHeight() / (float) mShowLines);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mMoveY = 0;
                // The gesture is claimed on the down event, which is what makes the move events
                // reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoveY += event.getY() - mLastY;
                mLastY = event.getY();
                int steps = (int) (mMoveY / itemHeight);
                if (steps != 0) {
                    // The part of the drag beyond whole steps is kept for the next move: with 40
                    // px lines, a 95 px drag makes 2 steps and keeps 15 px, moving index 5 to 3.
                    mMoveY -= steps * itemHeight;
                    int size = mData.size();
                    mSelected = ((mSelected - steps) % size + size) % size;
                    invalidate();
                    if (mListener != null) {
                        mListener.onSelect(mSelected);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) {
            return;
        }
        float itemHeight = getHeight() / (float) mShowLines;
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Integer halves set the drawn range: 5 lines draw offsets -2 to 2, and 4 lines also draw
        // -2 to 2, which is five rows.
        for (int i = -mShowLines / 2; i <= mShowLines / 2; i++) {
            mPaint.setTextSize(i == 0 ? itemHeight * 0.6f : itemHeight * 0.45f);
            mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Each row's baseline is its line centre lowered by a third of the text size, which
            // roughly centres the text vertically.
            canvas.drawText(itemAt(i), getWidth() / 2f, getHeight() / 2f + i * itemHeight + mPaint.getTextSize() / 3, mPaint);
        }
    }
}
