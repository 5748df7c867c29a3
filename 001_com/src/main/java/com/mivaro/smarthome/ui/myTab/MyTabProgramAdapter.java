/*
 * Turns a list of ModelEnterBean entries into ListView rows that show each entry's special name
 * and icon, with a divider under every row except the last. getCount and getItem both accept a
 * null list, and getView reads entries through getItem. An out-of-range or null entry therefore
 * gives a blank row with no icon and a white background. Rows are reused through a ViewHolder kept
 * in each view's tag.
 */
package com.mivaro.smarthome.ui.myTab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.discover.ModelEnterBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class MyTabProgramAdapter extends BaseAdapter {
    private List<ModelEnterBean> mProgramList;
    private Context mContext;


    public MyTabProgramAdapter(Context context, List<ModelEnterBean> programList) {
        this.mContext = context;
        // The list is kept by reference, so changes to it appear only after the adapter is told
        // its data changed.
        this.mProgramList = programList;
    }

    @Override
    public int getCount() {
        if (mProgramList != null) {
            return mProgramList.size();
        }
        return 0;
    }

    @Override
    public ModelEnterBean getItem(int position) {
        // Out-of-range positions give null instead of throwing; for example, with three entries,
        // position 3 returns null.
        if (mProgramList != null && position >= 0 && position < mProgramList.size()) {
            return mProgramList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an entry if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only once per inflated row, and later calls reuse them through the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.program_list_item, null);
            holder.mProgramName = (TextView) convertView.findViewById(R.id.program_name);
            holder.mProgramIcon = (ImageView) convertView.findViewById(R.id.program_icon);
            holder.mProgramLine = convertView.findViewById(R.id.program_line);
            holder.mProgramLayout = (LinearLayout) convertView.findViewById(R.id.program_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the text, icon visibility and background, because a reused row may
        // still show another entry's values.
        if (getItem(position) != null) {
            holder.mProgramName.setText(getItem(position).getSpecialName());
            holder.mProgramIcon.setVisibility(View.VISIBLE);
            // icon_device_fault is passed as the fallback image for the loader.
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_device_fault,getItem(position).getIconUrl(),holder.mProgramIcon);
            holder.mProgramLayout.setBackgroundResource(R.drawable.device_list_selector);
        } else {
            holder.mProgramName.setText("");
            holder.mProgramIcon.setVisibility(View.INVISIBLE);
            holder.mProgramLayout.setBackgroundResource(R.color.white);
        }

        // The divider follows getCount; for example, with four entries only position 3 hides it.
        if (position == getCount() - 1) {
            holder.mProgramLine.setVisibility(View.GONE);
        } else {
            holder.mProgramLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * ListView的ViewHolder
     */
    private class ViewHolder {
        private TextView mProgramName;
        private ImageView mProgramIcon;
        private View mProgramLine;
        private LinearLayout mProgramLayout;
    }
}
