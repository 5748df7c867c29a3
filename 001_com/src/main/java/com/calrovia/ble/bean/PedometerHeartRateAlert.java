/*
 * Holds heart rate alert settings as public fields: an enable flag and a lower and an upper heart
 * rate bound. The values are stored as given, with no check that the minimum is below the maximum,
 * and toString prints all three.
 */
package com.calrovia.ble.bean;

/**
 * @desc Heart rate alert
 */
public class PedometerHeartRateAlert {

    /**
     * 是否使能心率警报
     */
    public boolean enable;
    /**
     * 最小警报心率
     */
    public int minHeartRate;
    /**
     *  最大警报心率
     */
    public int maxHeartRate;


    @Override
    public String toString() {
        return "PedometerHeartRateAlert [enable=" + enable + ", minHeartRate=" + minHeartRate
                + ", maxHeartRate=" + maxHeartRate + "]";
    }
}
