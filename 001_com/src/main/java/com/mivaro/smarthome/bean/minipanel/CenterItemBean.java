/*
 * Holds one entry of the mini panel's bottom row for a BaseRecyclerViewAdapterHelper multi-type
 * list: a quick-operation template key, its key string and the device it belongs to. The adapter
 * reads getItemType to choose the row layout, and any stored type not listed in
 * MiniPanelCenterItemType.types is reported as type 1.
 */
package com.mivaro.smarthome.bean.minipanel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.QuickOperationTemplateKeysKey1;
import com.mivaro.smarthome.config.minipanel.MiniPanelCenterItemType;

/**
 * desc : 迷你面板底部一行
 */
public class CenterItemBean implements MultiItemEntity {

    private QuickOperationTemplateKeysKey1 item;
    private String key;
    private Device device;

    /**
     * Starts at 0, so an item whose type is never set reports 0 only if 0 is one of
     * MiniPanelCenterItemType.types, and 1 otherwise; for example with types holding 1 and 2, a
     * stored 5 also reports 1.
     */
    private int itemType = 0;

    @Override
    public int getItemType() {

        // 未知类型时返回默认类型 1
        for (int type : MiniPanelCenterItemType.types) {
            if (type == itemType) {
                return itemType;
            }
        }

        return 1;
    }

    public Device getDevice() {
        return device;
    }

    public QuickOperationTemplateKeysKey1 getItem() {
        return item;
    }

    public String getKey() {
        return key;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setItem(QuickOperationTemplateKeysKey1 item) {
        this.item = item;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "CenterItemBean{" +
                "item=" + item +
                ", key='" + key + '\'' +
                ", device=" + device +
                ", itemType=" + itemType +
                '}';
    }
}
