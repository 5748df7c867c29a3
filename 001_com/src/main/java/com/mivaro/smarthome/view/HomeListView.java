/*
 * A vertical LinearLayout that shows every item of a BaseAdapter as a child view, with no
 * scrolling or view recycling. setAdapter registers a data observer, and each adapter change
 * notification rebuilds all children through bindView. Each child carries its position as an
 * Integer tag, which the item click and long-click callbacks report.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class HomeListView extends LinearLayout {

    private BaseAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Reacts only to onChanged; invalidation is not handled.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindView();
        }
    };

    /**
     * Both constructors force vertical orientation through initAttr.
     */
    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

    public HomeListView(Context context) {
        super(context);
        initAttr(null);
    }

    /**
     * Discards all children and asks the adapter for fresh views (convertView null), so the cost
     * grows with the item count on every change.
     */
    private void bindView() {
        if (mAdapter == null) {
            return;
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final View convertView = mAdapter.getView(i, null, this);
            // The position tag is what the click handlers read back.
            convertView.setTag(i);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(convertView, (Integer) convertView.getTag());
                    }
                }
            });
            convertView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(convertView, (Integer) convertView.getTag());
                    }
                    // Returns true whatever the listener returns, and even with no listener, so
                    // the long press is always consumed.
                    return true;
                }
            });
            addView(convertView, i);
        }
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Returns null for a null tag; otherwise returns the first view in this hierarchy whose tag
     * equals the string.
     */
    public View getNeedChangeView(String tag) {
        if (tag == null) {
            return null;
        }
        return findViewWithTag(tag);
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    public void initAttr(AttributeSet attrs) {
        setOrientation(VERTICAL);
    }

    public void notifyDataChange() {
        bindView();
    }

    /**
     * Replaces one child in place. The new view is added as the adapter returns it, without the
     * tag and listeners that bindView attaches.
     */
    public void notifyViewByIndex(int position) {
        removeViewAt(position);
        addView(mAdapter.getView(position, null, this), position);
    }

    /**
     * Clears children but keeps the adapter and observer, so the next data change rebuilds them.
     */
    public void removeAllView() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
    }

    /**
     * Swaps observers from the old adapter to the new one without binding. Children appear only
     * after a data change notification or notifyDataChange.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        this.mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener l) {
        mOnItemLongClickListener = l;
    }

    public interface OnItemClickListener {
        abstract void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        abstract boolean onItemLongClick(View view, int position);
    }

}
