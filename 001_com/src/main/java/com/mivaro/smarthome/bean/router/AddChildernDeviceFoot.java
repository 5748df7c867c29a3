package com.mivaro.smarthome.bean.router;

/**
 * 区分子设备的尾巴
 */
public class AddChildernDeviceFoot {
}
