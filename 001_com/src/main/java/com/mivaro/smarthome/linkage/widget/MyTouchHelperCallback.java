/*
 * Drag-reorder callback that passes each item move to the adapter's onItemMove with the source and
 * target adapter positions, and accepts every move.
 */
package com.mivaro.smarthome.linkage.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.manager.touchhelper.ItemTouchHelperAdapter;
import com.mivaro.smarthome.manager.touchhelper.SimpleItemTouchHelperCallback;

public class MyTouchHelperCallback extends SimpleItemTouchHelperCallback {
    private final ItemTouchHelperAdapter mAdapter;

    public MyTouchHelperCallback(@NonNull ItemTouchHelperAdapter adapter) {
        super(adapter);
        mAdapter = adapter;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move took place, so dragging continues from the
        // new position.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

}
