package com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.util;

/** Size helpers of the charts. */
public class ChartUtils {

    private ChartUtils() {
    }

    /** dp at the given screen density, in whole pixels. */
    public static int dp2px(float density, int dp) {
        if (dp == 0) {
            return 0;
        }
        return (int) (dp * density + 0.5f);
    }
}
