package com.mivaro.smartclient.yair.virtual.model46.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.smarthome.panel.view.timing.PickerView;

/** The air conditioner's timing picker: the panels' text picker. */
public class VAirPickerView extends PickerView {

    public VAirPickerView(Context context) {
        super(context);
    }

    public VAirPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
