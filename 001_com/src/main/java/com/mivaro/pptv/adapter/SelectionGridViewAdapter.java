/*
 * Shows a list of strings as a grid of text cells and highlights at most one of them. The
 * highlighted cell is the position last passed to setSeclection; it gets a drawable background and
 * blue text, while every other cell stays on a grey background.
 */
package com.mivaro.pptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.R;

import java.util.List;

/**
 * 列表选集
 */
public class SelectionGridViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mList;
    /**
     * -1 means no cell is highlighted, since no grid position can equal it.
     */
    private int mClickItem = -1;

    private Context mContext;

    public SelectionGridViewAdapter(Context context, List<String> list) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 cells, so getView and getItem are never asked for a
        // position.
        return mList == null || mList.size() == 0 ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();

            view = mInflater.inflate(R.layout.pptv_selection_gridview_item, null);

            holder.mItemValue = (TextView) view.findViewById(R.id.pptv_grid_item);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set the background and the text color, because a recycled cell may still
        // carry the other style from its previous position.
        if (mClickItem == i) {
            holder.mItemValue.setBackground(mContext.getResources().getDrawable(R.drawable.pptv_detial_gridview_bg));
            holder.mItemValue.setTextColor(mContext.getResources().getColor(R.color.color_18B4ED));
        } else {
            holder.mItemValue.setBackgroundColor(mContext.getResources().getColor(R.color.color_f2f2f2));
            holder.mItemValue.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }
        holder.mItemValue.setText(mList.get(i));
        // The cell's string is also stored under tag_first, so a click handler can read it from
        // the view without going back to the adapter.
        view.setTag(R.id.tag_first, mList.get(i));
        return view;
    }

    private static class ViewHolder {
        TextView mItemValue;
    }

    /**
     * Only stores the position; the grid shows the new highlight after notifyDataSetChanged or the
     * next time its cells are rebound.
     */
    public void setSeclection(int position) {
        mClickItem = position;
    }
}
