package com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget;

/**
 * 新滚轮View适配器
 */
public interface NewWheelAdapter {
    /**
     * 获取数据项数量
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获取数据项
     * @param index the item index
     * @return the wheel item text
     */
    String getItem(int index);

    /**
     * 获取数据项最大字符串长度
     * @return the maximum length of item text
     */
    int getMaximumLength();
}
