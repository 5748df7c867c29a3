package com.mivaro.smarthome.popwindow;

/**
 * One row of a device's "more" menu: its text and icon.
 */
public class PopItemBean {

    private final String name;
    private final int iconRes;

    public PopItemBean(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
