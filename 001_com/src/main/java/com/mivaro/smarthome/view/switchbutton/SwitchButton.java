package com.mivaro.smarthome.view.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch (checked state, tap to flip, OnCheckedChangeListener told of each change).
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
