/*
 * Popup that shows the temperature values from a string array resource on a wheel picker. It opens
 * with the wheel positioned on the value given as currentData and returns the selected string
 * through getSelectedParams.
 */
package com.mivaro.bluetooth.wellarix.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.TextWheelAdapter;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModifyTemperaturePopWindow extends WellarixPopWindowManager{

    private WheelView temperatureWheel;//温度选择控件
    private TextWheelAdapter temperatureWheelAdapter;
    
    private final int  LARGE_TEXT_SIZE = 24;  //未选中时字体大小为18sp，选中时为24sp
    private final int  SMALL_TEXT_SIZE = 18;
    
    /**
     * Value to preselect; the default empty string matches no entry, so the wheel starts at index
     * 0.
     */
    private String currentData = "";
    
    private List<String> valuesList = new ArrayList<String>();

    public ModifyTemperaturePopWindow(Context context) {
        super(context, R.layout.layout_wheel_temperature);
        init(context, null);
    }
    
    public ModifyTemperaturePopWindow(Context context,String title,String currentData) {
        super(context, R.layout.layout_wheel_temperature);
        this.currentData = currentData;
        init(context, title);
    }

    private void init(Context context, String title) {
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        // A null or empty title keeps whatever text the layout defines.
        if(!TextUtils.isEmpty(title)){
            mTxtTitle.setText(title);
        }

        temperatureWheel =(WheelView) findViewById(R.id.wheel_temperature);

        valuesList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.temperature_values)));
        // The list holds the resource values twice in a row, so with n values the wheel has 2n
        // items.
        valuesList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.temperature_values)));
        int wheelIndex = 0;
        // The first match wins, so a preselected value lands in the first copy, and with no match
        // the index stays 0. Example: with values a, b, c and currentData b, the list is a, b, c,
        // a, b, c and index 1 is chosen.
        for (int i = 0; i < valuesList.size(); i++) {
            if(valuesList.get(i).equals(currentData)){
                wheelIndex = i;
                break;
            }
        }

        // The adapter receives the same start index as the wheel, with 24 and 18 as the selected
        // and unselected text sizes.
        temperatureWheelAdapter = new TextWheelAdapter(context, valuesList,wheelIndex,LARGE_TEXT_SIZE,SMALL_TEXT_SIZE);

        temperatureWheel.setViewAdapter(temperatureWheelAdapter);
        temperatureWheel.setVisibleItems(5);
        temperatureWheel.setShadowItems(4);
        temperatureWheel.setNeedDrawLines(false);
        temperatureWheel.setCurrentItem(wheelIndex);

    }
    @Override
    protected Object[] getSelectedParams() {
        // Returns a one-element array holding the string at the wheel's current position in
        // valuesList.
        return new Object[]{valuesList.get(temperatureWheel.getCurrentItem())};
    }

}
