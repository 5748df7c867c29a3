/*
 * Wraps a device, plus an untyped manager object and tip fields, as one row of the mini panel list
 * and decides which layout the multi-type adapter uses for it. getItemType checks in order an
 * explicitly set tip type (-3, -4 or -5), a missing device, the simple-panel switch together with
 * the shared static device count, one specific model string, and finally the tid of the device's
 * minor panel data.
 */
package com.mivaro.smarthome.bean.minipanel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.manager.HomeSwitchManager;

/**
 * 迷你面板列表 项
 */
public class MiniPanelItem implements MultiItemEntity {

    //简单模式下按设备数量决定面板类型
    public static int deviceCount;

    private Device device; //设备
    private Object manager;

    /**
     * Only -3, -4 and -5 change what getItemType returns; any other stored value, including this
     * default of 100, is ignored in favour of the device-based rules.
     */
    private int itemType = 100;

    private int tipType;
    private String tipMsg;

    public MiniPanelItem(Device device) {
        this.device = device;
    }

    public MiniPanelItem(Device device, Object manager) {
        this.device = device;
        this.manager = manager;
    }

    @Override
    public int getItemType() {
        if (itemType == -3 || itemType == -4 || itemType == -5) {
            return itemType;
        }

        if (device == null) {
            return 100;
        }

        if (HomeSwitchManager.getInstance().isSimplePanelFlagWitchOpen()) {

            if (deviceCount > 1) {
                return -1;
            } else {
                return -2;
            }

        }

        String model = device.getModel();
        switch (model) {
            case "0078003400010000":
                return 8;
            default:
                if (device.getMinorPanelData() == null) {
                    return 100;
                }
                // Only the tids "flow" and "common" map to type 0; a null minor panel data or any
                // other tid falls back to 100.
                switch (device.getMinorPanelData().getTid()) {
                    case "flow":
                    case "common":
                        return 0;
                    default:
                        return 100;
                }
        }

    }

    public Device getDevice() {
        return device;
    }

    public Object getManager() {
        return manager;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public int getTipType() {
        return tipType;
    }

    public void setDevice(Device mDevice) {
        this.device = mDevice;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setManager(Object manager) {
        this.manager = manager;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    @Override
    public String toString() {
        return "MiniPanelItem{" +
                "device=" + device +
                ", manager=" + manager +
                ", tipType=" + tipType +
                ", tipMsg='" + tipMsg + '\'' +
                '}';
    }
}
