/*
 * Shows one wheel of two-digit day counts from min to max inside the popup layout and reports the
 * chosen count. The constructor stores the range and the starting index before init runs. Init
 * then builds the adapter and a parallel wheelValues array, so getSelectedParams can turn the
 * wheel's current index back into a number.
 */
package com.mivaro.bluetooth.wellarix.widget;

import android.content.Context;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.NumericWheelAdapter;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

/**
 * 选择天数popWindow
 */
public class ChooseDayPopWindow extends WellarixPopWindowManager {

    /**
     * 日滚轮
     */
    private WheelView dayWheel;
    private NumericWheelAdapter dayWheelAdapter;
    /**
     * 最小值
     */
    private int minValue = 1;

    /**
     * 最大值
     */
    private int maxValue = 30;
    /**
     * 滚动条默认位置
     */
    private int itemDefaultPosition = 0;

    /**
     * wheelValues 滚轮控件的值
     */
    private int[] wheelValues;


    /**
     * Min and max are inclusive. ItemDefaultPosition is a zero-based wheel index, not a day value,
     * so with min 1 a position of 0 shows 01. They are stored before init because init reads them
     * to build the adapter and the value array.
     */
    public ChooseDayPopWindow(Context context, int min, int max, int itemDefaultPosition) {
        super(context, R.layout.layout_wheel_choose_day);
        minValue = min;
        maxValue = max;
        this.itemDefaultPosition = itemDefaultPosition;
        init(context);
    }

    /**
     * 初始化选择天数控件
     *
     * @param context
     */
    private void init(Context context) {

        dayWheel = (WheelView) findViewById(R.id.wheel_day);

        /* 天数适配器，范围为minValue-maxValue */
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(mContext, minValue, maxValue, "%02d");
        /** wheelValues 为wheelView控件对应的值 默认为从minValue-maxValue */
        wheelValues = new int[maxValue - minValue + 1];
        // Index i holds minValue + i. For min 3 and max 7 the array is 3, 4, 5, 6, 7, which
        // matches the adapter's item order.
        for (int i = 0; i <= maxValue - minValue; i++) {
            wheelValues[i] = minValue + i;
        }

        numericWheelAdapter.setLabel("");
        dayWheel.setViewAdapter(numericWheelAdapter);
        dayWheel.setCyclic(false);
        dayWheel.setCurrentItem(itemDefaultPosition);
        dayWheel.setVisibleItems(5);
        dayWheel.setShadowItems(4);
        dayWheel.setNeedDrawLines(false);
    }


    @Override
    protected Object[] getSelectedParams() {
        // Maps the wheel's index back to its value. For example, index 4 with min 1 gives 5.
        int setValue = wheelValues[dayWheel.getCurrentItem()];
        Object[] s = {setValue};
        LogX.d("ChooseDayPopWindow ", "getSelectedParams " + setValue);
        return s;
    }
}
