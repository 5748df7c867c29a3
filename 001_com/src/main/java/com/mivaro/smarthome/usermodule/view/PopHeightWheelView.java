package com.mivaro.smarthome.usermodule.view;

import android.content.Context;

import com.mivaro.smarthome.lsbloodpressuremodule.widget.PopNumberWheelView;

/**
 * The profile's height picker: the app's number wheel pop-up over 100 to 250 cm, opened at the given
 * value (the wheel takes the value's place, counted from one).
 */
public class PopHeightWheelView extends PopNumberWheelView {

    public PopHeightWheelView(Context context, int height, OnClickListener onClickListener) {
        super(context, height - 100 + 1, 100, 250, "身高", "cm", onClickListener);
    }
}
