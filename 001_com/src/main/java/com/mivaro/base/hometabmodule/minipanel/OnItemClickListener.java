package com.mivaro.base.hometabmodule.minipanel;

import com.mivaro.smarthome.bean.devicemodel.Device;

/**
 * Every panel holder built in initMiniPanelConfigs receives this same listener.
 */
public interface OnItemClickListener {
    /**
     * 迷你面板条目点击回调
     *
     * @param cmdId : 命令Id
     * @param pos   : 点击位置ID
     * @param d     : 点击设备对象
     */
    void onItemClick(String cmdId, int pos, Device d);
}
