package com.mivaro.homemanagermodule.ui.homemaneger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that shows all its rows (it sits inside a scrolling page), so it measures at full height.
 */
public class HomeManagerListView extends ListView {

    public HomeManagerListView(Context context) {
        super(context);
    }

    public HomeManagerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
