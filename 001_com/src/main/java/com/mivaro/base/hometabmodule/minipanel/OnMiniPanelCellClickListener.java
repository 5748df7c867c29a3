package com.mivaro.base.hometabmodule.minipanel;

import com.mivaro.smarthome.bean.devicemodel.Device;

/**
 * Description:迷你面板回调接口
 */
public interface OnMiniPanelCellClickListener {
    /**
     * 发送命令
     *
     * @param cmd      命令
     * @param device   设备对象
     * @param callBack 回调
     */
    void sendCmd(String cmd, Device device, CmdCallBack callBack);
}
