package com.calrovia.ble.bean;

/**
 * @desc 运动信息
 */
public class PedometerSportsInfo {

}
