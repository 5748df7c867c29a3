package com.mivaro.smarthome.ui.homemaneger.helper;

/**
 * An adapter whose items SimpleItemTouchHelperCallback moves, removes and marks.
 */
public interface ItemTouchHelperAdapter {

    /** @return true when the item was moved */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    /** @param state the ItemTouchHelper action state */
    void onItemChanged(int state);
}
