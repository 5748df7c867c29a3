package com.mivaro.bkzjmlock.home.view.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The year chooser's place in the calendar layout; the screens never open it, so it stays hidden.
 */
public class YearViewPager extends FrameLayout {

    public YearViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
