/*
 * Adds horizontal spacing to RecyclerView items: each item gets an 8dp gap on its right, and the
 * last adapter item gets 16dp instead, with no left, top or bottom offset.
 */
package com.mivaro.wjacamera.view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HItemDecoration extends RecyclerView.ItemDecoration{

    public HItemDecoration(){
    }

    /**
     * Uses the system display metrics and truncates the result, so at a density of 2.0, 8dp gives
     * 16 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //设置左右缩进
        outRect.left = 0;
        outRect.right = dpToPx(8);
        outRect.top = 0;
        outRect.bottom = 0;
        // Needs a non-null adapter. A view whose adapter position is not the last keeps the 8dp
        // gap.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount()-1){
            outRect.right = dpToPx(16);
        }
    }
}
