package com.calrovia.ble.bean.constant;

/**
 * Vibration pattern of a wearable.
 */
public enum VibrationMode {
    CONTINUOUS_VIBRATION, INTERMITTENT_VIBRATION1, INTERMITTENT_VIBRATION2
}
