/*
 * A GridView that measures to the full height of all its rows instead of scrolling, so it can sit
 * inside a scrolling parent and still show every item.
 */
package com.mivaro.smarthome.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * @类名:CustomGridView.java
 */

public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size fits inside the spec's size bits, and AT_MOST lets the grid take as much height
        // as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
