package com.mivaro.smarthome.usermodule.view;

import android.content.Context;

import com.mivaro.smarthome.lsbloodpressuremodule.widget.PopNumberWheelView;

/**
 * The profile's weight picker: the app's number wheel pop-up over 20 to 200 kg, opened at the given
 * value (the wheel takes the value's place, counted from one).
 */
public class PopWeightWheelView extends PopNumberWheelView {

    public PopWeightWheelView(Context context, int weight, OnClickListener onClickListener) {
        super(context, weight - 20 + 1, 20, 200, "体重", "kg", onClickListener);
    }
}
