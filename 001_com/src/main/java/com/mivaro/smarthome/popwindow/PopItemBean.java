package com.mivaro.smarthome.popwindow;

/** One row of a device's "more" menu: its text and its icon. */
public class PopItemBean {
    public String name;
    public int iconRes;

    public PopItemBean(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }
}
