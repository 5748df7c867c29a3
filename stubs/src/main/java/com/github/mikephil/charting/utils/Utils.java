// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay, not served): Utils, number formatting.
package com.github.mikephil.charting.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class Utils {
    private Utils() {
    }

    /** The number with the given digits after the point, grouped in thousands when separateThousands. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        if (Float.isNaN(number) || Float.isInfinite(number)) {
            return format.format(number);
        }
        return format.format(new BigDecimal(Float.toString(number)).setScale(Math.max(digitCount, 0), RoundingMode.HALF_UP));
    }
}
