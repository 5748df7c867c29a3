package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's grid that shows all its rows (the widget package's MyGridView). */
public class MyGridView extends com.mivaro.widget.MyGridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
