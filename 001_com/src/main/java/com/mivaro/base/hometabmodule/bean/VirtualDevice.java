/*
 * Extends Device with one extra DeviceProduct reference, so a device and its product data travel
 * together as a single object; all other state comes from Device.
 */
package com.mivaro.base.hometabmodule.bean;

import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.DeviceProduct;

/**
 * 虚拟现实页面使用设备类
 */

public class VirtualDevice extends Device {
    private DeviceProduct productDataEntity;

    public DeviceProduct getProductDataEntity() {
        return productDataEntity;
    }

    public void setProductDataEntity(DeviceProduct productDataEntity) {
        this.productDataEntity = productDataEntity;
    }
}
