/*
 * Connects RecyclerView's ItemTouchHelper to an ItemTouchHelperAdapter. Moves and swipes are
 * passed to the adapter by adapter position, and every selection state change is reported to it.
 * View holders that implement ItemTouchHelperViewHolder are told when a drag or swipe starts and
 * when their view is cleared. Long-press drag and swipe are both disabled, so a gesture starts
 * only when code starts it on the ItemTouchHelper.
 */
package com.mivaro.smarthome.manager.touchhelper;

import android.graphics.Canvas;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 该回调监听用户拖拽和滑动手势
 *
 */

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback{

    /**
     * Full opacity. clearView restores it, and the swipe fade in onChildDraw counts down from it.
     */
    public static final float ALPHA_FULL = 1.0f;

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        // Grids allow drag in all four directions and no swipe. Other layouts allow vertical drag
        // and horizontal swipe. These swipe flags only apply to a swipe started from code, because
        // isItemViewSwipeEnabled returns false.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager){
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        }else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // 通知adapter交换source和target的位置
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move took place whatever onItemMove returns, so
        // the dragged view keeps following the finger.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // 通知adapter删除被选中的Item
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    /**
     * 当Item被选中位置发生改变时，比如开始被滑动或拖动
     * @param viewHolder 此时被拖动Item的viewholder
     * @param actionState 改变后的转态 {@link androidx.recyclerview.widget.ItemTouchHelper#ACTION_STATE_IDLE}, {@link androidx.recyclerview.widget.ItemTouchHelper#ACTION_STATE_SWIPE} or {@link androidx.recyclerview.widget.ItemTouchHelper#ACTION_STATE_DRAG}
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        Log.e("SimpleItemTouchHelper", "onSelectedChanged:"+actionState);
        // Only DRAG and SWIPE notify the holder. IDLE, which arrives when a gesture ends, goes
        // only to the adapter; the holder learns of the end through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                // 告诉viewholder，拖动开始
                ItemTouchHelperViewHolder itemViewHolderTouched = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolderTouched.onItemSelected();
            }
        }
        mAdapter.onItemChanged(actionState);
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Log.e("SimpleItemTouchHelper", "clearView");
        super.clearView(recyclerView, viewHolder);

        // Resets the alpha that onChildDraw lowered during a swipe, so a view that is returned or
        // reused is fully opaque again.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolderTouched = (ItemTouchHelperViewHolder) viewHolder;
            // 拖动结束
            itemViewHolderTouched.onItemClear();
        }

    }


    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Example: for an item 400 px wide swiped to dX = -100, alpha = 1 - 100/400 = 0.75; at a
        // full-width swipe alpha reaches 0. The view is shifted by dX here instead of by the
        // default drawing.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // 根据滑动距离x设置透明度alpha
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // 默认状态下调用的方法
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
