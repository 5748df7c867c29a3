/*
 * A GridView measured at its full content height, so every row is laid out at once and the grid
 * has nothing left to scroll on its own.
 */
package com.mivaro.biucamera.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * gridView禁止滚动
 */
public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits; AT_MOST
        // lets the grid report the height of all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
