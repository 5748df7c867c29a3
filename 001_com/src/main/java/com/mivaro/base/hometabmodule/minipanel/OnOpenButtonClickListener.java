package com.mivaro.base.hometabmodule.minipanel;

import com.mivaro.smarthome.bean.devicemodel.Device;

/**
 * Called with the device whose open button was clicked in the mini panel.
 */
public interface OnOpenButtonClickListener {

    /**
     * 打开按钮点击回调
     *
     * @param device
     */
    void onOpenButtonClick(Device device);
}
