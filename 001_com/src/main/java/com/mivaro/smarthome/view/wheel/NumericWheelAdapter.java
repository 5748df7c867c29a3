/*
 * Turns an arithmetic range of ints into wheel item strings. The index is mapped to minValue +
 * index * divider, and each value is formatted with a format string, "%02d" by default, or plain
 * toString when the format is null.
 */
package com.mivaro.smarthome.view.wheel;

/**
 * Numbers from minValue to maxValue, divider apart, as wheel items (two digits: 5 shows as "05").
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    /**
     * Step between values; it must not be 0, or getItemsCount divides by zero.
     */
    private int divider = 1;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, "%02d");
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setDivider(int divider) {
        this.divider = divider;
    }

    @Override
    public int getItemsCount() {
        // Counts the values that fit. For 0..59 with divider 5 this is 59/5+1 = 12 items, 0 to 55;
        // an uneven top value is left out.
        return (maxValue - minValue) / divider + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            // Out-of-range indexes give null instead of throwing.
            return null;
        }
        int value = minValue + index * divider;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getMaximumLength() {
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        // Digits of the larger magnitude plus one for a minus sign. For -10..5 this is 2+1 = 3.
        return Integer.toString(max).length() + (minValue < 0 ? 1 : 0);
    }
}
