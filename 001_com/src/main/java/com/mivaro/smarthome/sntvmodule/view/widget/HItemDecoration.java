/*
 * Adds horizontal spacing between RecyclerView items: each item gets an 8dp gap on its right and
 * none on its other sides, and the adapter's last item gets 16dp instead, giving the row a wider
 * end margin.
 */
package com.mivaro.smarthome.sntvmodule.view.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 类描述：
 * Item间距的处理
 *
 **/
public class HItemDecoration extends RecyclerView.ItemDecoration {

    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        outRect.right = dpToPx(8);
        outRect.top = 0;
        outRect.bottom = 0;
        // A view no longer bound to the adapter reports position -1, so it keeps the 8dp gap.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.right = dpToPx(16);
        }
    }
}
