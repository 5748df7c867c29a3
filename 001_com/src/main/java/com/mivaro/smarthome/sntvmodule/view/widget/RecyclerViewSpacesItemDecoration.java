/*
 * Gives every item the same spacing on each side, read from a map by four fixed keys.
 */
package com.mivaro.smarthome.sntvmodule.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * 列表项四周间距，键为 top_decoration、bottom_decoration、left_decoration、right_decoration
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Held by reference, so later edits to the map change spacing at the next layout pass.
     */
    private final HashMap<String, Integer> mSpaceValueMap;

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaceValueMap) {
        this.mSpaceValueMap = spaceValueMap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same offsets apply to every item, so spacing between two neighbours is the sum of
        // their facing sides.
        outRect.set(value("left_decoration"), value("top_decoration"), value("right_decoration"), value("bottom_decoration"));
    }

    private int value(String key) {
        Integer v = mSpaceValueMap.get(key);
        // A missing key means 0 spacing.
        return v == null ? 0 : v;
    }
}
