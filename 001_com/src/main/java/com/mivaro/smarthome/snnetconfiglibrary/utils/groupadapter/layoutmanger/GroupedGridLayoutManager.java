package com.mivaro.smarthome.snnetconfiglibrary.utils.groupadapter.layoutmanger;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.mivaro.smarthome.snnetconfiglibrary.utils.groupadapter.adapter.GroupedRecyclerViewAdapter;

/** A grid for a grouped adapter: headers and footers span the full row, children one cell each. */
public class GroupedGridLayoutManager extends GridLayoutManager {
    public GroupedGridLayoutManager(Context context, final int spanCount, final GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.judgeType(position) == GroupedRecyclerViewAdapter.TYPE_CHILD ? 1 : spanCount;
            }
        });
    }
}
