/*
 * Shows a list of text labels and marks the selected ones with a tinted icon. The selection is
 * kept as a string of '0' and '1' characters, one per position, which starts as seven zeros.
 * setSelectedPosition flips one character, and getmSelectedPositions returns the whole string.
 * getView reads the character at its own position to show or hide the icon, but neither setter
 * refreshes the list, so the caller must call notifyDataSetChanged.
 */
package com.mivaro.smarthome.panel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;

import java.util.List;

/**
 * 创建智能三级页 适配器
 */

public class TimingStepThreeAdapter extends BaseAdapter {

    private List<String> mList;

    private Context mContext;

    private String mColor;

    /**
     * Character i is '1' when row i is selected, for example "0100001" selects rows 1 and 6.
     */
    private String mSelectedPositions = "0000000";

    private LayoutInflater mInflater;

    /**
     * The color is parsed on every bind, so it must be a string Color.parseColor accepts.
     */
    public TimingStepThreeAdapter(Context mContext, List<String> list, String color) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = list;
        this.mColor = color;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public String getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_panel_timing_step_three, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = convertView.findViewById(R.id.name);
            viewHolder.selectIv = convertView.findViewById(R.id.arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String str = getItem(position);

        viewHolder.nameTv.setText(str);

        viewHolder.selectIv.setColorFilter(Color.parseColor(mColor));

        boolean isChecked = false;
        // An empty string, or a row past the end of the string, shows as unchecked instead of
        // throwing.
        if (!TextUtils.isEmpty(mSelectedPositions) && mSelectedPositions.length() > position) {
            isChecked = "1".equals(mSelectedPositions.substring(position, position + 1));
        }
        if (isChecked) {
            viewHolder.selectIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectIv.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public String getmSelectedPositions() {
        return mSelectedPositions;
    }

    public void setSelectedPosition(int selectedPosition) {
        String str;
        // A null or empty string is reset to seven zeros before toggling. selectedPosition must be
        // below the string length or substring throws. Toggling 2 turns "0000000" into "0010000",
        // and toggling again turns it back. Characters other than '0' and '1' are left unchanged.
        if (TextUtils.isEmpty(mSelectedPositions)) {
            mSelectedPositions = "0000000";
        }
        str = mSelectedPositions.substring(selectedPosition, selectedPosition + 1);
        StringBuffer stringBuffer = new StringBuffer(mSelectedPositions);
        if ("1".equals(str)) {
            stringBuffer.replace(selectedPosition, selectedPosition + 1, "0");
        } else if ("0".equals(str)) {
            stringBuffer.replace(selectedPosition, selectedPosition + 1, "1");
        }
        mSelectedPositions = stringBuffer.toString();
    }

    /**
     * Stores the string as given, with no check on length or content; getView treats any short
     * part as unchecked.
     */
    public void setSelectedPositions(String selectedPositions) {
        mSelectedPositions = selectedPositions;
    }

    public static class ViewHolder {
        public TextView nameTv;
        public ImageView headIv;
        public ImageView selectIv;

        private ViewHolder() {
        }
    }
}
