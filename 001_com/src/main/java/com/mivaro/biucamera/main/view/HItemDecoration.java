/*
 * Adds spacing only on the right of each RecyclerView item: 8dp between items, and 16dp after the
 * last one so the row ends with a wider margin.
 */
package com.mivaro.biucamera.main.view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义水平分隔线
 */

public class HItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * dp转换成px
     */
    public int dpToPx(int dp) {
        // Uses system display metrics, and the cast truncates, e.g. 8dp at density 1.5 gives 12px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = 0;
        outRect.right = dpToPx(8);
        outRect.top = 0;
        outRect.bottom = 0;

        // The item whose adapter position is count minus one gets the wider 16dp gap.
        int pos = parent.getChildAdapterPosition(view);
        if (pos == parent.getAdapter().getItemCount() - 1) {
            outRect.right = dpToPx(16);
        }
    }
}
