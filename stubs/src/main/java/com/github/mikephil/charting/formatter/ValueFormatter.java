// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay, not served): ValueFormatter (3.1 API), turns axis and point values into label text.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    /** Text for a value; by default one decimal. */
    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }
}
