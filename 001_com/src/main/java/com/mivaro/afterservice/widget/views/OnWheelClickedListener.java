package com.mivaro.afterservice.widget.views;

/**
 * 时间选择器 
 * 
 * 
 */
public interface OnWheelClickedListener {
    /**
     * 项被单击的时候被调用
     * 
     * @param wheel 是所选择item的时间选择器
     * @param itemIndex item的下标
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
