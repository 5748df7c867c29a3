package com.mivaro.wjacamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** A text button with a checked state (e.g. the player's full-screen switch). */
public class CheckTextButton extends CheckBox {
    public CheckTextButton(Context context) { super(context); }

    public CheckTextButton(Context context, AttributeSet attrs) { super(context, attrs); }

    public CheckTextButton(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
