/*
 * Snaps a horizontal banner RecyclerView one page at a time. findTargetSnapPosition moves to the
 * next page on a forward fling, wrapping from the last item to the first, and otherwise stays on
 * the current page; calculateDistanceToFinalSnap then aligns the target view's start edge with the
 * padded start of the list. The snapped position is written to a field during that distance
 * calculation and read back through getCurrentPosition.
 */
package com.mivaro.base.hometabmodule.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.utils.LogX;

/**
 * Description banner轮播的snapHelper
 */

public class BannerPageSnapHelper extends PagerSnapHelper {

    /**
     * Created lazily for the first layout manager passed in and reused afterwards, so it stays
     * tied to that manager.
     */
    private OrientationHelper horizontalHelper;
    // 当前的position
    private int position;

    @Override
    @Nullable
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Only the x distance is ever set; out[1] stays 0, so no vertical scroll happens, and for
        // a layout that cannot scroll horizontally both values are 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        // 记录的当前的position
        position = layoutManager.getPosition(targetView);
        // The position field is written only here, so getCurrentPosition reports 0 until the first
        // snap has been calculated.
        LogX.d("XXX", "position = " + position);

        return out;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // An empty list gives -1, which is RecyclerView.NO_POSITION, meaning there is no page to
        // snap to.
        if (layoutManager.getItemCount() == 0) {
            return -1;
        }
        final int itemCount = layoutManager.getItemCount();

        // The current page is the child whose decorated start is smallest, so a page partly
        // scrolled off to the left still counts as current; the horizontal helper is used even for
        // vertical layouts.
        final View currentView = findStartView(layoutManager, getHorizontalHelper(layoutManager));

        if (currentView == null) {
            return -1;
        }

        final int currentPosition = layoutManager.getPosition(currentView);

        if (currentPosition == RecyclerView.NO_POSITION) {
            return -1;
        }

        // Zero velocity counts as backward, so a fling with no speed keeps the current page.
        boolean forwardDirection;
        if (layoutManager.canScrollHorizontally()) {
            forwardDirection = velocityX > 0;
        } else {
            forwardDirection = velocityY > 0;
        }
        // For example, with 5 items a forward fling from position 4 returns 0, from position 2
        // returns 3, and a backward fling from 2 returns 2.
        if (forwardDirection) {
            // 切换到下一个
            if (currentPosition == itemCount - 1) {
                // 最后一个时回到第一个
                return 0;
            } else {
                return currentPosition + 1;
            }
        } else {
            // 向后滑动时停留在当前位置
            return currentPosition;
        }
    }

    /**
     * Returns helper.getDecoratedStart(targetView) minus helper.getStartAfterPadding().
     */
    private int distanceToStart(@NonNull View targetView, OrientationHelper helper) {
        // For example, a decorated start of 40 px with a start padding of 16 px gives 24, the
        // distance scrolled to line the view up with the padded edge.
        return helper.getDecoratedStart(targetView)
                - helper.getStartAfterPadding();
    }

    private View findStartView(RecyclerView.LayoutManager layoutManager,
                               OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestView = null;
        // Starting at Integer.MAX_VALUE makes the first child win the first comparison; a tie
        // keeps the earlier child.
        int start = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);

            if (childStart < start) {
                start = childStart;
                closestView = child;
            }
        }
        return closestView;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    public int getCurrentPosition() {
        return position;
    }
}
