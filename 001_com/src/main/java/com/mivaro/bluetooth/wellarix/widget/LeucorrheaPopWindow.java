/*
 * Bottom popup holding two text wheels, one listing leucorrhea colors and one listing shapes, each
 * filled from a string-array resource. The base constructor builds the shared title, OK and Cancel
 * frame and inserts layout_wheel_leucorrhea into it. This class then finds the wheels in that
 * combined view and gives each a text adapter.
 */
package com.mivaro.bluetooth.wellarix.widget;

import android.content.Context;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.TextWheelAdapter;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.Arrays;

public class LeucorrheaPopWindow extends WellarixPopWindowManager {
    private WheelView wheelColor, wheelShape;
    private TextWheelAdapter colorWheelAdapter, shapeWheelAdapter; // 颜色，形状（稀稠）滚轮的adapter
    private final int LARGE_TEXT_SIZE = 24; // 选中的text大小
    private final int SMALL_TEXT_SIZE = 18;

    public LeucorrheaPopWindow(Context context) {
        super(context, R.layout.layout_wheel_leucorrhea);
        init(context);
    }

    public LeucorrheaPopWindow(Context context, int desireHeight){
        super(context, R.layout.layout_wheel_leucorrhea);
        init(context);
    }

    private void init(Context context) {
        // findViewById searches the whole inflated frame, including the inserted wheel layout, so
        // it works only after the base constructor has run.
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText(R.string.pop_title_leucorrhera_color_shape);
        wheelColor = (WheelView) findViewById(R.id.wheel_leucorrhea_color);
        wheelShape = (WheelView) findViewById(R.id.wheel_leucorrhea_shape);

        ArrayList<String> mTxtColor = new ArrayList<String>();
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList for the
        // adapter.
        mTxtColor.addAll(Arrays.asList(context.getResources().getStringArray(R.array
                .leucorrhea_color))); // 转成 ArrayList
        // Selected text uses 24 and other rows 18, per the size fields.
        colorWheelAdapter = new TextWheelAdapter(context, mTxtColor, 0, LARGE_TEXT_SIZE,
                SMALL_TEXT_SIZE);
        wheelColor.setViewAdapter(colorWheelAdapter);
        // Five rows of the wheel are visible at once.
        wheelColor.setVisibleItems(5);

        ArrayList<String> mTxtShape = new ArrayList<String>();
        mTxtShape.addAll(Arrays.asList(context.getResources().getStringArray(R.array
                .leucorrhea_shape))); // 转成 ArrayList
        shapeWheelAdapter = new TextWheelAdapter(context, mTxtShape, 0, LARGE_TEXT_SIZE,
                SMALL_TEXT_SIZE);
        wheelShape.setViewAdapter(shapeWheelAdapter);
        wheelShape.setVisibleItems(5);
    }

    @Override
    protected Object[] getSelectedParams() {
        return new Object[0];
    }

}
