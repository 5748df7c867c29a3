// Stand-in for StickyGridHeaders 1.0.1 (com.tonicartos, not served): a grid with a header row over
// each section. Built as a list of rows: a section's header view (from getHeaderView of its first
// item), then its items numColumns to a row. The header scrolls with its section here rather than
// sticking to the top.
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's view, which is a GridView subclass, this one is a ListView, so GridView
 * members such as column width or spacing setters are not available here.
 */
public class StickyGridHeadersGridView extends ListView {
    private int mNumColumns = 1;

    public StickyGridHeadersGridView(Context context) {
        this(context, null);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
        setNumColumns(a.getInt(0, 1));
        a.recycle();
        setDivider(null);
    }

    /** Columns per row; auto-fit (or anything below 1) gives one. */
    public void setNumColumns(int numColumns) {
        mNumColumns = Math.max(1, numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter instanceof StickyGridHeadersSimpleAdapter
                ? new RowAdapter((StickyGridHeadersSimpleAdapter) adapter) : adapter);
    }

    private class RowAdapter extends BaseAdapter {
        private final StickyGridHeadersSimpleAdapter mAdapter;
        /** Per row: the first item position, negative (-1 - position) for a header row. */
        private final List<int[]> mRows = new ArrayList<>();

        RowAdapter(StickyGridHeadersSimpleAdapter adapter) {
            mAdapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    buildRows();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    buildRows();
                    notifyDataSetInvalidated();
                }
            });
            buildRows();
        }

        private void buildRows() {
            mRows.clear();
            int count = mAdapter.getCount();
            int position = 0;
            while (position < count) {
                long section = mAdapter.getHeaderId(position);
                mRows.add(new int[]{position, 0});
                int end = position;
                while (end < count && mAdapter.getHeaderId(end) == section) {
                    end++;
                }
                for (int p = position; p < end; p += mNumColumns) {
                    mRows.add(new int[]{p, Math.min(mNumColumns, end - p)});
                }
                position = end;
            }
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int row) {
            return mAdapter.getItem(mRows.get(row)[0]);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int row) {
            return mRows.get(row)[1] == 0 ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int row) {
            // Every row is disabled, so an item click or selection never reaches a listener here,
            // while the library reports item clicks at the wrapped adapter's positions.
            return false;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            int[] r = mRows.get(row);
            if (r[1] == 0) {
                return mAdapter.getHeaderView(r[0], convertView, parent);
            }
            LinearLayout line = new LinearLayout(parent.getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < mNumColumns; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                if (i < r[1]) {
                    // Each item view is built with a null convertView on every bind, so the
                    // wrapped adapter never gets a view to recycle, unlike the library, which
                    // hands recycled views on.
                    line.addView(mAdapter.getView(r[0] + i, null, line), lp);
                } else {
                    line.addView(new View(parent.getContext()), lp);
                }
            }
            return line;
        }
    }
}
