package com.mivaro.wjacamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The loading text over the player's cover while a stream connects. */
public class LoadingTextView extends TextView {
    public LoadingTextView(Context context) { super(context); }

    public LoadingTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
