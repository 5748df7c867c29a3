package com.mivaro.wjacamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context){
      super(context);
    }

    // Measure with an unbounded AT_MOST height so every item is laid out and the list itself never scrolls
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Shifting by two keeps the size out of the top two bits that MeasureSpec uses for the mode;
      // a larger value would corrupt it.
      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
          MeasureSpec.AT_MOST));
    }

    public NoScrollListView(Context context, AttributeSet attrs){
      super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr){
      super(context, attrs, defStyleAttr);
    }
  }
