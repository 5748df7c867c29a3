/*
 * Shows the user's device groups as plain text rows and highlights the row at mPosition. setData
 * replaces the list and refreshes it at once. setPosition only stores the index, so the caller
 * must trigger a redraw for the highlight to move.
 */
package com.mivaro.smarthome.ui.device;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;

import java.util.ArrayList;
import java.util.List;

/** The groups to pick from in the home page's group list; the chosen one is marked. */
public class HomeGroupAdapter extends BaseAdapter {
    private final Context mContext;
    private List<UserDeviceGruop> mData = new ArrayList<UserDeviceGruop>();
    /**
     * Index of the highlighted row. It starts at 0, so the first group is marked until setPosition
     * is called, and an index outside the list marks no row.
     */
    private int mPosition;

    public HomeGroupAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<UserDeviceGruop> data) {
        mData = data == null ? new ArrayList<UserDeviceGruop>() : data;
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built in code rather than inflated. A recycled TextView is reused, and its
        // padding, text and colour are set anew each time, so no state carries over from its last
        // row.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setPadding(24, 24, 24, 24);
        view.setText(mData.get(position).getGroupName());
        view.setSelected(position == mPosition);
        view.setTextColor(position == mPosition ? Color.parseColor("#FF6600") : Color.parseColor("#333333"));
        return view;
    }
}
