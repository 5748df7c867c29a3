package com.mivaro.smarthome.rviewmodule.mkvsion.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/** A ViewPager whose paging by swipe can be switched off. */
public class CustomViewPager extends com.garlaza.play.CustomViewPager {
    public CustomViewPager(Context context) { super(context); }

    public CustomViewPager(Context context, AttributeSet attrs) { super(context, attrs); }
}
