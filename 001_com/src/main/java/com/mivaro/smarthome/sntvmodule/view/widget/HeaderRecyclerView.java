/*
 * Adds header and footer support by always giving RecyclerView the same HeaderRecyclerViewAdapter,
 * which wraps whatever adapter is set. For a grid layout manager, it installs a span lookup so
 * header and footer rows take the full row.
 */
package com.mivaro.smarthome.sntvmodule.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.sntvmodule.view.adapter.video.HeaderRecyclerViewAdapter;

/**
 * 可添加头部、尾部的列表：设置的适配器被 HeaderRecyclerViewAdapter 包装，网格布局下头尾占满整行
 */
public class HeaderRecyclerView extends RecyclerView {

    /**
     * Lives as long as the view, so headers and footers survive a change of adapter.
     */
    private final HeaderRecyclerViewAdapter mWrapAdapter = new HeaderRecyclerViewAdapter();

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter.setAdapter(adapter);
        // The base class always gets the wrapper, so getAdapter returns the wrapper, not the
        // adapter passed in.
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Replaces any span lookup set earlier on this grid. A lookup set after this call replaces
        // the header rule.
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The span count is read on each call, so a later change to it still gives
                    // headers the full row.
                    return mWrapAdapter.isHeader(position) || mWrapAdapter.isFooter(position) ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setLayoutManager(layout);
    }

    public void addHeaderView(View view) {
        mWrapAdapter.addHeaderView(view);
    }

    public void addFooterView(View view) {
        mWrapAdapter.addFooterView(view);
    }

    public void removeFooterView(View view) {
        mWrapAdapter.removeFooterView(view);
    }
}
