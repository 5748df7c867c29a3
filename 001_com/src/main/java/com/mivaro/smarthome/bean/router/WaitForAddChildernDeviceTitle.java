package com.mivaro.smarthome.bean.router;

/**
 * 区分待添加的子设备的标题
 */
public class WaitForAddChildernDeviceTitle {
}
