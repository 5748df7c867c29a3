/*
 * Wheel adapter that lists integers from minValue up to maxValue in steps of mDivider. Each value
 * is shown as text, through an optional String.format pattern when one is set.
 */
package com.mivaro.smarthome.usermodule.view.wheelwidget.adapters;

import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewAbstractWheelTextAdapter;

import android.content.Context;

public class NewNumericWheelAdapter extends NewAbstractWheelTextAdapter {
    
    public static final int DEFAULT_MAX_VALUE = 9;
    
    private static final int DEFAULT_MIN_VALUE = 0;
    
    private int minValue;
    private int maxValue;
    
    private String format;

    /**
     * Sets the step between adjacent rows. A value of zero makes the integer division in
     * getItemsCount throw ArithmeticException.
     */
    private int mDivider = 1;

    public NewNumericWheelAdapter(Context context,int minValue, int maxValue, String format) {
        super(context);
        
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }
    
    public NewNumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }
    public NewNumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // With minValue 0 and mDivider 5, index 3 gives 15, and the pattern "%02d" renders
            // index 1 (value 5) as "05".
            int value = minValue+(index*mDivider);
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops a partial last step: 0 to 59 with divider 5 gives 59/5+1 = 12
        // rows, and the last row is 55. The defaults 0 to 9 give 10 rows.
        return (maxValue-minValue)/mDivider+1;
    }

    public void setDivider(int divider) {
        mDivider = divider;
    }
}
