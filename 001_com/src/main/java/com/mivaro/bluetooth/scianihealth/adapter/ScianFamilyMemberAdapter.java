/*
 * setListNames and setCurrentPosition only change state and never call notifyDataSetChanged, so
 * the grid updates only after the caller calls it. getView reuses recycled cells and sets the name
 * and the selected state on every call.
 */
package com.mivaro.bluetooth.scianihealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The blood-pressure monitor's family grid: one cell per member name; the member being measured
 * (setCurrentPosition) is shown selected.
 */
public class ScianFamilyMemberAdapter extends BaseAdapter {

    private final Context mContext;
    private List<String> mNames = new ArrayList<>();
    /**
     * -1 matches no position, since positions start at 0, so no cell is selected until
     * setCurrentPosition is called.
     */
    private int mCurrentPosition = -1;

    public ScianFamilyMemberAdapter(Context context) {
        mContext = context;
    }

    public void setListNames(List<String> names) {
        // A null list becomes an empty one, so getCount returns 0 rather than throwing. Any other
        // list is stored itself, and later changes to it show after the next refresh.
        mNames = names == null ? new ArrayList<String>() : names;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public String getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scian_family_member, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.scian_member_name);
        name.setText(mNames.get(position));
        // A recycled cell keeps its old selected state, so the cell and its text are both set on
        // every call.
        convertView.setSelected(position == mCurrentPosition);
        name.setSelected(position == mCurrentPosition);
        return convertView;
    }
}
