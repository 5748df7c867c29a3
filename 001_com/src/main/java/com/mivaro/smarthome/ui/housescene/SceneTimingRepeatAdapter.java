/*
 * Shows the day names given at construction and marks each row whose character in
 * mSelectedPositions is '1'. The selection is a single string that getView reads and that
 * setSelectedPositions or setSelectedPosition change. Neither setter refreshes the list, so the
 * caller must call notifyDataSetChanged.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.scenemodule.R;

import java.util.List;

/**
 * The week days of a scene's timing; the selection is one '0' or '1' per row, '1' checked.
 */
public class SceneTimingRepeatAdapter extends BaseAdapter {

    private final List<String> mList;
    private final LayoutInflater mInflater;
    /**
     * Starts as seven zeros, so no day is checked.
     */
    private String mSelectedPositions = "0000000";

    public SceneTimingRepeatAdapter(Context context, List<String> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.scene_item_timing_repeat, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position));
        // A null or empty selection, or one shorter than the row index, leaves the row unchecked
        // instead of failing. With "101", row 5 reads as unchecked.
        boolean checked = !TextUtils.isEmpty(mSelectedPositions) && mSelectedPositions.length() > position
                && mSelectedPositions.charAt(position) == '1';
        // INVISIBLE, not GONE, keeps the arrow's space, so the row's layout does not shift when it
        // is checked.
        convertView.findViewById(R.id.arrow).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public String getmSelectedPositions() {
        return mSelectedPositions;
    }

    public void setSelectedPositions(String selectedPositions) {
        mSelectedPositions = selectedPositions;
    }

    /** Flips one row's mark; an empty selection starts as seven zeros. */
    public void setSelectedPosition(int position) {
        if (TextUtils.isEmpty(mSelectedPositions)) {
            mSelectedPositions = "0000000";
        }
        StringBuilder sb = new StringBuilder(mSelectedPositions);
        // Flips the mark at position. "0000000" with position 2 becomes "0010000", and flipping it
        // again restores "0000000". The position must lie inside the string, or StringBuilder
        // throws.
        sb.setCharAt(position, sb.charAt(position) == '1' ? '0' : '1');
        mSelectedPositions = sb.toString();
    }
}
