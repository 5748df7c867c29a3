/*
 * RecyclerView decoration that puts an 8dp gap to the right of every item and no space on its
 * other sides.
 */
package com.mivaro.base.hometabmodule.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int dpToPx(int dp) {
        // Uses the system display metrics, so 8dp on a density-2.0 screen gives 16px; the float
        // result is truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        outRect.right = this.dpToPx(8);
        outRect.top = 0;
        outRect.bottom = 0;
    }
}
