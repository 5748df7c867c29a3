package com.calrovia.ble.bean;

/**
 * One heartbeat sample of a pedometer's heartbeat record (see PedometerHeartbeatData).
 */
public class HeartbeatData {
}
