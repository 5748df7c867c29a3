/*
 * Maps a wheel index to minValue + index and formats it: 0 to 59 with "%02d" gives 60 items, and
 * index 5 reads "05".
 */
package com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter;

import android.content.Context;

/**
 * The numbers minValue..maxValue, each written with format (e.g. "%02d") or as a plain integer.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // String.format uses the default locale, which decides the digits and separators
            // shown.
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive: minValue 5 and maxValue 4 give 0 items, which WheelView treats
        // as empty.
        return maxValue - minValue + 1;
    }
}
