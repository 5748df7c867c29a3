package com.mivaro.smarthome.manager.touchhelper;

/**
 * 简单易用的Item触摸滑动回调辅助类
 *
 */

public interface ItemTouchHelperAdapter {

    /**
     * item移动
     * @param fromPosition 起始位置
     * @param toPosition 终点位置
     * @return true表示被移动，false表示未移动
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * item已被删除
     * @param position 删除Item位置
     */
    void onItemDismiss(int position);

    /**
     * Item状态已改变
     * @param state {@link androidx.recyclerview.widget.ItemTouchHelper#ACTION_STATE_IDLE}, {@link androidx.recyclerview.widget.ItemTouchHelper#ACTION_STATE_SWIPE} or {@link androidx.recyclerview.widget.ItemTouchHelper#ACTION_STATE_DRAG}
     */
    void onItemChanged(int state);

}
