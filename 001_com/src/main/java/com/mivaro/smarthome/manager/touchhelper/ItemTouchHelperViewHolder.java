package com.mivaro.smarthome.manager.touchhelper;

/**
 * 简单易用的Item触摸滑动回调辅助类
 *
 */

public interface ItemTouchHelperViewHolder {

    /**
     * 手指拖动选择了一个Item
     */
    void onItemSelected();

    /**
     * Item状态被清理
     */
    void onItemClear();
}
