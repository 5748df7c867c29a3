package com.calrovia.ble.bean.constant;

/**
 * 运动类型 (sports mode reported by the pedometer).
 */
public enum PedometerSportsType {
    RUNNING, BODY_BUILDING, YOGA, VOLLEYBALL, PING_PONG, FOOTBALL, CYCLING
}
