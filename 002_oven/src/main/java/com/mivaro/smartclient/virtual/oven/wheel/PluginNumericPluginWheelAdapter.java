package com.mivaro.smartclient.virtual.oven.wheel;

/**
 * Numeric Wheel adapter.
 */
public class PluginNumericPluginWheelAdapter implements PluginWheelAdapter {
    
    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;

    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    private int maxValue;

    // format
    private String format;
    private int mDivider = 1;

    /**
     * Default constructor
     */
    public PluginNumericPluginWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public PluginNumericPluginWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public PluginNumericPluginWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * Changes both the count and the values; zero makes getItemsCount throw ArithmeticException.
     */
    public void setDivider(int divider) {
        mDivider = divider;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Example: min 0, divider 5, index 3 gives 15.
            int value = minValue + mDivider * index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops any remainder. Example: min 0, max 7, divider 5 gives 2 items (0,
        // 5), so 7 is never shown.
        return (maxValue - minValue)/mDivider + 1;
    }
    
    @Override
    public int getMaximumLength() {
        // Counts digits plus one for a minus sign, ignoring format and divider. Example: min -5,
        // max 3 gives 2.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }
}
