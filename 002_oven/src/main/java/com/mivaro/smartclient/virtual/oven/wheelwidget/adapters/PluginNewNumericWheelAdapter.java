package com.mivaro.smartclient.virtual.oven.wheelwidget.adapters;

import android.content.Context;

public class PluginNewNumericWheelAdapter extends PluginNewAbstractWheelTextAdapter {
    
    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;

    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;

    private int minValue;
    private int maxValue;

    // format
    private String format;
    private int mDivider = 1;

    /**
     * Default constructor
     */
    public PluginNewNumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public PluginNewNumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public PluginNewNumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Example: min 10, divider 5, index 2 gives 20; format, if set, must take one integer.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + mDivider * index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops any remainder. Example: min 0, max 7, divider 5 gives 2 items. A
        // divider of 0 throws ArithmeticException.
        return (maxValue - minValue)/mDivider + 1;
    }

    /**
     * Call this before the wheel reads the count; changing it changes both the count and the
     * values.
     */
    public void setDivider(int divider) {
        mDivider = divider;
    }
}
