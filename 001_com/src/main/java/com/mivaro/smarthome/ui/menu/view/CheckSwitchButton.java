package com.mivaro.smarthome.ui.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * An on/off switch row control: a check box whose checked state the device manager dialog reads
 * and whose OnCheckedChangeListener it is told each change through.
 */
public class CheckSwitchButton extends CheckBox {

    public CheckSwitchButton(Context context) {
        super(context);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
