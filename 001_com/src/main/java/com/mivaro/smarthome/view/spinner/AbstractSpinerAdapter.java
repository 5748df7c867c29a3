/*
 * Adapts a list of items into padded TextView rows for a drop-down list, marking one row as
 * selected. refreshData swaps in the whole list and the selected index and then asks the list to
 * redraw; getView reuses a recycled TextView when one is given.
 */
package com.mivaro.smarthome.view.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a drop-down list (SpinerPopWindow): each item shown by its toString, and the row picked
 * last remembered. The host is told of a pick through IOnItemSelectListener.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    /**
     * Callback a drop-down list uses to pass on the position of a picked row.
     */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private final Context mContext;
    private List<T> mObjects = new ArrayList<T>();
    /**
     * Index of the row drawn as selected; refreshData keeps it within the list or sets it to 0.
     */
    private int mSelectItem = 0;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    public void refreshData(List<T> objects, int selIndex) {
        // A null list becomes an empty one, so getCount and getItem never see null.
        mObjects = objects != null ? objects : new ArrayList<T>();
        // An index outside the list falls back to the first row. For example, index 5 on three
        // items gives 0, and so does -1.
        mSelectItem = selIndex < 0 || selIndex >= mObjects.size() ? 0 : selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when it is a TextView and creates one otherwise.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 12 dp of padding converted to pixels; at density 2.0 this is 24 px on every side.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // String.valueOf draws a null item as "null" rather than throwing.
        textView.setText(String.valueOf(getItem(position)));
        // Only the remembered row gets the selected state, which a state-list background or text
        // colour can show.
        textView.setSelected(position == mSelectItem);
        return textView;
    }
}
