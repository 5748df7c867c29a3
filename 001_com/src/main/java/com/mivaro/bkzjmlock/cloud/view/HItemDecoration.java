/*
 * Adds spacing between the items of a RecyclerView. Every item gets an 8 dp gap on its right and
 * no other offset, and the item at the adapter's last position gets 16 dp instead, so the row ends
 * with a wider margin.
 */
package com.mivaro.bkzjmlock.cloud.view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//横向分隔线
public class HItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Scales dp by the system display density and truncates to int. For example, 8 dp at density
     * 2.0 gives 16 px.
     */
    public int dpToPx(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        dp,
                        Resources.getSystem().getDisplayMetrics());
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,  RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        outRect.right = dpToPx(8);
        outRect.top = 0;
        outRect.bottom = 0;
        // Compares the adapter position with the last index: with 5 items, only position 4 gets
        // the 16 dp right offset.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.right = dpToPx(16);
        }
    }
}
