package com.mivaro.smarthome.ui.homemaneger.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a list item is held to be dragged; it starts the drag on its ItemTouchHelper.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
