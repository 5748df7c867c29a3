package com.mivaro.smartclient.virtual.oven;

/** One row of the setting list: its name and its status text. */
public class PluginSettingBean {

    private String itemName;
    private String itemStatus;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }
}
