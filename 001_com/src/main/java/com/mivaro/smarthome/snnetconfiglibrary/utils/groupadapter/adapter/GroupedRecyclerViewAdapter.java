/*
 * Maps a list of groups onto the single position range a RecyclerView expects: each group takes
 * its header if any, then its children, then its footer if any, and the groups follow one another.
 * Subclasses supply the counts, the layouts and the binding. The base class turns an adapter
 * position into a group, a child index and a view type by walking the groups from the first one
 * each time, and keeps no cached layout state. The counts a subclass reports must therefore
 * already match its data before any notify method runs or the RecyclerView asks for items. Click
 * listeners are attached during binding and receive the group and child computed then.
 */
package com.mivaro.smarthome.snnetconfiglibrary.utils.groupadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.snnetconfiglibrary.utils.groupadapter.holder.BaseViewHolder;

/**
 * A RecyclerView adapter over groups: each group is an optional header, its children and an
 * optional footer, laid out one after the other.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * These three values are the only view types getItemViewType returns, and onCreateViewHolder
     * passes the same value to the matching layout method.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    /**
     * Used only to inflate item layouts in onCreateViewHolder.
     */
    protected Context mContext;
    /**
     * Each listener may be null, and then the bound item's click listener is cleared.
     */
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnFooterClickListener mOnFooterClickListener;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /** Items of one group: header, children, footer. */
    public int countGroupItem(int groupPosition) {
        // For example, a group with 3 children, a header and a footer takes 5 positions.
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) {
            count++;
        }
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    /** Adapter position of the first item of the group. */
    public int getPositionForGroup(int groupPosition) {
        int position = 0;
        // Sums the sizes of all earlier groups. With group sizes 5 and 2, group 2 starts at
        // position 7.
        for (int i = 0; i < groupPosition; i++) {
            position += countGroupItem(i);
        }
        return position;
    }

    /** The group an adapter position falls in, or -1. */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        // With group sizes 5 and 2, position 6 is tested first against 5, which fails, and then
        // against 7, so it returns group 1. A position at or past the total item count returns -1.
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    /** The child index of an adapter position within its group, or -1 for a header or footer. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        // Subtracts the group's start and its header slot. If group 1 starts at 5 and has a
        // header, position 6 gives child 0. A footer position gives an offset equal to the child
        // count, and a header position gives -1, so both return -1.
        int offset = position - getPositionForGroup(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
        return offset >= 0 && offset < getChildrenCount(groupPosition) ? offset : -1;
    }

    /**
     * Expects a position below getItemCount. The header test runs first, so in a group with a
     * header, a footer and no children, offset 0 is the header and offset 1 is the footer.
     */
    public int judgeType(int position) {
        int group = getGroupPositionForPosition(position);
        int offset = position - getPositionForGroup(group);
        if (hasHeader(group) && offset == 0) {
            return TYPE_HEADER;
        }
        if (hasFooter(group) && offset == countGroupItem(group) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    @Override
    public int getItemCount() {
        // Recounts every group on each call, so the result follows the subclass's current counts.
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is always one of the three constants here, so every header shares one layout,
        // and the same holds for footers and children.
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        // The parent is passed so the inflated root gets its layout params. It is not attached,
        // because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int type = judgeType(position);
        // Captured for the click listener, which therefore reports the group as it was at this
        // bind.
        final int group = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            // Setting null when no listener is registered removes any listener left on a recycled
            // holder by an earlier bind.
            holder.itemView.setOnClickListener(mOnHeaderClickListener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, group);
                }
            });
            onBindHeaderViewHolder(holder, group);
        } else if (type == TYPE_FOOTER) {
            holder.itemView.setOnClickListener(mOnFooterClickListener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnFooterClickListener.onFooterClick(GroupedRecyclerViewAdapter.this, holder, group);
                }
            });
            onBindFooterViewHolder(holder, group);
        } else {
            // A valid child position always gives an index from 0 to count - 1 here, because
            // headers and footers were already handled above.
            final int child = getChildPositionForPosition(group, position);
            holder.itemView.setOnClickListener(mOnChildClickListener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, group, child);
                }
            });
            onBindChildViewHolder(holder, group, child);
        }
    }

    /** Data changed throughout: rebind everything. */
    public void changeDataSet() {
        notifyDataSetChanged();
    }

    /** The children of a group were dropped (its count is already 0): remove their rows. */
    public void removeChildren(int groupPosition) {
        // Rebinds the whole list instead of removing a range, because the children's count is
        // already gone and their range can no longer be worked out.
        notifyDataSetChanged();
    }

    /** The children of a group were added (its count already includes them): insert their rows. */
    public void insertChildren(int groupPosition) {
        // The first child row comes just after the group's header. For a group starting at 5 with
        // a header, the rows start at 6.
        int start = getPositionForGroup(groupPosition) + (hasHeader(groupPosition) ? 1 : 0);
        int count = getChildrenCount(groupPosition);
        // A group with no children needs no insertion, so nothing is notified.
        if (count > 0) {
            notifyItemRangeInserted(start, count);
        }
    }

    /**
     * A listener set here takes effect on each item only at its next bind, since listeners are
     * attached in onBindViewHolder.
     */
    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        mOnFooterClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /**
     * Receives the adapter and holder along with the group, so one listener can serve several
     * adapters.
     */
    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnFooterClickListener {
        void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        /**
         * childPosition is the index within the group, not the adapter position.
         */
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
