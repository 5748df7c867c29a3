/*
 * Single-method callback that takes a boxed Boolean, so null is allowed.
 */
package com.mivaro.base.hometabmodule.minipanel;

public interface DeviceItemClickWithoutAdminListener {

    /**
     * 是否打开设备详情二级菜单
     */
    void openPopMenu(Boolean flag);
}
