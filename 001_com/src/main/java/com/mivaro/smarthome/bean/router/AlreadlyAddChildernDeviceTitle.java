package com.mivaro.smarthome.bean.router;

/**
 * 区分已添加的子设备的标题
 */
public class AlreadlyAddChildernDeviceTitle {
}
