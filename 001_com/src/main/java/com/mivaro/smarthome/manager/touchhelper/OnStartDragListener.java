package com.mivaro.smarthome.manager.touchhelper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 简单易用的Item触摸滑动回调辅助类
 */
public interface OnStartDragListener {

    /**
     * 手指拖住某个位置
     *
     * @param viewHolder 被拖住Item的ViewHolder
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
