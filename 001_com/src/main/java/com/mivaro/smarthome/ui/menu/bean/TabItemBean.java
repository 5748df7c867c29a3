package com.mivaro.smarthome.ui.menu.bean;

/** A menu row of TabAdapter: its icon and its name. */
public class TabItemBean {
    private int drawableId;
    private String itemName;

    public int getDrawableId() {
        return drawableId;
    }

    public String getItemName() {
        return itemName;
    }
}
