/*
 * Draws 27 index labels, A to Z then "#", in equal cells that fill the view's height, and maps a
 * touch's y to one of those cells. While a finger is down or moving, the touched label is
 * highlighted and reported to the listener once per change of cell. Any other action clears the
 * highlight without calling the listener. mSelected holds the highlighted cell and is shared by
 * onTouchEvent and onDraw.
 */
package com.mivaro.smarthome.popularize.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside a list (A to Z and #); touching or sliding over a letter reports it.
 */
public class WaveSideBarView extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener mListener;
    /**
     * -1 means no cell is highlighted.
     */
    private int mSelected = -1;

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 sp turned into pixels with the scaled density, so the labels follow the user's font
        // scale.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mSelected ? Color.parseColor("#FF2A6FA8") : Color.parseColor("#FF666666"));
            // The baseline sits three quarters down the cell. With 20 px cells, "C" (i = 2) has
            // its baseline at 40 + 15 = 55.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a height of 540 there are 27 cells of 20 px. y = 105 gives 105 / 540 * 27 = 5.25,
        // which truncates to 5, "F". A finger dragged above or below the view is clamped to "A" or
        // "#".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reports only on entering a new cell, so sliding within one cell does not repeat
                // the callback.
                if (index != mSelected) {
                    mSelected = index;
                    if (mListener != null) {
                        mListener.onSelectIndexItem(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            // Up, cancel and any other action clear the highlight. Returning true keeps the
            // gesture's later events coming to this view.
            default:
                mSelected = -1;
                invalidate();
                return true;
        }
    }
}
