/*
 * A GridLayoutManager that makes header and footer rows of a HeaderRecyclerViewAdapter span the
 * whole row. Every constructor installs its own span lookup, and the public setter is overridden
 * to do nothing, so callers cannot replace the lookup. Other items get their width from
 * getSpanSize, which receives the position shifted past the headers.
 */
package com.mivaro.smarthome.sntvmodule.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.mivaro.smarthome.sntvmodule.view.adapter.video.HeaderRecyclerViewAdapter;

/**
 * 带有header头部的GridLayoutManager
 */
public class HeaderRecyclerViewGridLayoutManager extends GridLayoutManager {

    private HeaderRecyclerViewAdapter mAdapter;


    public HeaderRecyclerViewGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                               int defStyleRes, HeaderRecyclerViewAdapter adapter) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mAdapter = adapter;
        setSpanSizeLookup();
    }

    public HeaderRecyclerViewGridLayoutManager(Context context, int spanCount, HeaderRecyclerViewAdapter adapter) {
        super(context, spanCount);
        mAdapter = adapter;
        setSpanSizeLookup();
    }


    public HeaderRecyclerViewGridLayoutManager(Context context, int spanCount, int orientation,
                                               boolean reverseLayout, HeaderRecyclerViewAdapter adapter) {
        super(context, spanCount, orientation, reverseLayout);
        mAdapter = adapter;
        setSpanSizeLookup();
    }


    /**
     * Calls the superclass setter directly, because this class's own override ignores every
     * lookup. Example with spanCount 3 and one header: position 0 gets 3 spans, and position 1
     * calls getSpanSize(0) and gets 1.
     */
    private void setSpanSizeLookup() {
        super.setSpanSizeLookup(new SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                if (mAdapter != null) {
                    boolean isHeaderOrFooter =
                            mAdapter.isHeader(position) || mAdapter.isFooter(position);
                    return isHeaderOrFooter ? getSpanCount() :
                            HeaderRecyclerViewGridLayoutManager
                                    .this.getSpanSize(position - mAdapter.getHeadersCount());
                }
                // Without an adapter, every position takes a single span.
                return 1;
            }
        });
    }

    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        // 忽略外部设置，头部和尾部始终占满整行
    }

    /**
     * Receives the item index without headers (position minus the header count). Subclasses can
     * override it to vary widths; the default of 1 puts spanCount items on each row.
     */
    public int getSpanSize(int position) {
        return 1;
    }




}
