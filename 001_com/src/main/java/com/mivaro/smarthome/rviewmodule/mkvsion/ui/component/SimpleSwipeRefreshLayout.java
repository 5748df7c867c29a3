package com.mivaro.smarthome.rviewmodule.mkvsion.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A pull-to-refresh layout that asks the given list, not its first child, whether it can still scroll up. */
public class SimpleSwipeRefreshLayout extends SwipeRefreshLayout {
    private View viewGroup;

    public SimpleSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroup(View viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean canChildScrollUp() {
        return viewGroup != null ? viewGroup.canScrollVertically(-1) : super.canChildScrollUp();
    }
}
