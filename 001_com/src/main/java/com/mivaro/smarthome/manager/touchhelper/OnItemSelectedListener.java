package com.mivaro.smarthome.manager.touchhelper;

import com.mivaro.smarthome.bean.minipanel.MiniPanelItem;

public interface OnItemSelectedListener {
    /**
     * 当Item的选中状态被切换时调用
     * @param item 被切换选中状态的miniPanelItem
     * @param isSelected 此item的选中状态，true为选中，false为未选中
     */
    void onItemSelected(MiniPanelItem item, boolean isSelected);
}
