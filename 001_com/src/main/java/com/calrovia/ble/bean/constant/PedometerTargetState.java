package com.calrovia.ble.bean.constant;

/**
 * Which weekly target a pedometer follows.
 */
public enum PedometerTargetState {
    STEP, CALORIE, DISTANCE, EXERCISE_AMOUNT
}
