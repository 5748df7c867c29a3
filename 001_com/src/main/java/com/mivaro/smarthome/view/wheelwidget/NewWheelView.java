package com.mivaro.smarthome.view.wheelwidget;

import android.content.Context;
import android.util.AttributeSet;

/** The app's wheel picker: the same wheel as the React Native picker's. */
public class NewWheelView extends com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.NewWheelView {

    public NewWheelView(Context context) {
        super(context);
    }

    public NewWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
