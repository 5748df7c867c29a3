/*
 * Wraps another adapter and adds header views before its items and footer views after them.
 * Positions and notifications are shifted by the header count in both directions. Header and
 * footer rows get negative view types that encode their index, and the wrapped adapter's own view
 * types are passed through unchanged. Any change to the header or footer lists causes a full
 * rebind.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.video;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装数据适配器，在前后加入头部与尾部 View；头尾的 viewType 为负数
 */
public class HeaderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each header view is used as the item view for its own row.
     */
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    /**
     * May be null, and then only headers and footers are shown.
     */
    private RecyclerView.Adapter mAdapter;

    /**
     * Forwards the wrapped adapter's changes with positions shifted past the headers. For example,
     * with 2 headers, data insert at 0 becomes insert at 2.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
        }
    };

    /**
     * The old adapter is unregistered first, so its later changes no longer reach this wrapper.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        notifyDataSetChanged();
    }

    /**
     * Added views are not checked for duplicates.
     */
    public void addHeaderView(View view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooters.add(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        // Only notifies if the view was actually in the list.
        if (mFooters.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeadersCount() {
        return mHeaders.size();
    }

    private int getDataCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    /**
     * Positions from 0 to header count - 1.
     */
    public boolean isHeader(int position) {
        return position < mHeaders.size();
    }

    /**
     * Positions from header count + data count onward.
     */
    public boolean isFooter(int position) {
        return position >= mHeaders.size() + getDataCount();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + getDataCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header i gets type -1 - i. With 2 headers and 5 data items, positions 0 and 1 give -1
        // and -2.
        if (isHeader(position)) {
            return -1 - position;
        }
        if (isFooter(position)) {
            // Footer j gets -1 - header count - j, so position 7, the first footer, gives -3. The
            // wrapped adapter's types must be non-negative to stay apart from these.
            return -1 - mHeaders.size() - (position - mHeaders.size() - getDataCount());
        }
        return mAdapter.getItemViewType(position - mHeaders.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // Reverses the encoding: -3 becomes index 2, which is past 2 headers, so it is footer
            // 0.
            int index = -1 - viewType;
            View view = index < mHeaders.size() ? mHeaders.get(index) : mFooters.get(index - mHeaders.size());
            // Without layout params, the row is given full width and its own height.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are bound with their content when added, so only data rows are
        // bound, with the header offset removed.
        if (!isHeader(position) && !isFooter(position)) {
            mAdapter.onBindViewHolder(holder, position - mHeaders.size());
        }
    }
}
