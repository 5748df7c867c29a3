package com.mivaro.wjacamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context){
      super(context);
    }

    // Measure with an unbounded AT_MOST height so every row is laid out and the grid itself never scrolls
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Integer.MAX_VALUE>>2 is the largest size that fits below the two top bits a MeasureSpec
      // reserves for its mode.
      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
          MeasureSpec.AT_MOST));
    }

    public NoScrollGridView(Context context, AttributeSet attrs){
      super(context, attrs);
    }
  }
