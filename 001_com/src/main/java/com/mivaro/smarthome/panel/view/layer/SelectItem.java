/*
 * Holds one option's display text and whether the list shows it as selected.
 */
package com.mivaro.smarthome.panel.view.layer;

public class SelectItem {
    public boolean isSelect = false;//是否选中
    public String text;//显示文本

    public SelectItem() {
    }

    public SelectItem(boolean isSelect, String text) {
        this.isSelect = isSelect;
        this.text = text;
    }
}
