package com.mivaro.base.hometabmodule.minipanel;

import com.mivaro.smarthome.bean.devicemodel.Device;

/**
 * Description: 长按回调
 */
public interface OnLongClickListener {

    /**
     * 当长按时，回调
     * @param direction  方向
     * @param pos 点击的位置ID
     * @param d 设备
     */
    void onLongClick(int direction, int pos, Device d);
}
