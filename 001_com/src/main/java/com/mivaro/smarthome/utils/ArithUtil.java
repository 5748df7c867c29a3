package com.mivaro.smarthome.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal arithmetic without the binary rounding of float (the sensor panels' battery bar). */
public class ArithUtil {

    public static float mul(float a, float b) {
        return new BigDecimal(Float.toString(a)).multiply(new BigDecimal(Float.toString(b))).floatValue();
    }

    public static float div(float a, float b) {
        return new BigDecimal(Float.toString(a)).divide(new BigDecimal(Float.toString(b)), 10, RoundingMode.HALF_UP).floatValue();
    }
}
