/*
 * Backs a list of day-name rows and records which rows are chosen as a text mask with one '0' or
 * '1' per row index. A tap flips one character through setSelectedPosition. getView reads the same
 * mask to show or hide each row's check image, and getmSelectedPositions hands the mask back for
 * saving. The mask and the list are not tied together: if the mask is shorter than the list, the
 * extra rows simply show as unchosen.
 */
package com.smarthome.puretownlock.time;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.puretownlock.R;

import java.util.List;

/**
 * The weekday rows of the repeat screen; the selection is a mask of '0'/'1', one per day,
 * Monday first ("0001000" is Thursday).
 */
public class PuretownTimingRepeatAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<String> mList;
    /**
     * Starts with all seven days off; setSelectedPositions can replace it with any string,
     * including null.
     */
    private String mSelectedPositions = "0000000";

    public PuretownTimingRepeatAdapter(Context context, List<String> strings) {
        mInflater = LayoutInflater.from(context);
        mList = strings;
    }

    public String getmSelectedPositions() {
        return mSelectedPositions;
    }

    public void setSelectedPositions(String selectedPositions) {
        mSelectedPositions = selectedPositions;
    }

    /** Toggles one day; a null or empty mask starts as all days off. */
    public void setSelectedPosition(int position) {
        if (TextUtils.isEmpty(mSelectedPositions)) mSelectedPositions = "0000000";
        // position must lie inside the mask or charAt throws, and characters other than '0' and
        // '1' are left as they are. Example: mask "0001000" with position 3 becomes "0000000", and
        // with position 0 becomes "1001000".
        char c = mSelectedPositions.charAt(position);
        StringBuilder sb = new StringBuilder(mSelectedPositions);
        if (c == '1') sb.setCharAt(position, '0');
        else if (c == '0') sb.setCharAt(position, '1');
        mSelectedPositions = sb.toString();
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
        // Reuses a recycled row view when one is given and inflates a new one only when none is.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.scene_item_timing_repeat, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position));
        boolean selected = mSelectedPositions != null && mSelectedPositions.length() > position
                && mSelectedPositions.charAt(position) == '1';
        ((ImageView) convertView.findViewById(R.id.arrow)).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
