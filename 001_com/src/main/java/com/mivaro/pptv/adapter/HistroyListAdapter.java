/*
 * Binds MyHistroyInfo rows to a history item layout with a picture, a title, a watched-percentage
 * line and an optional checkbox. The percentage comes from the row's watch time and total time
 * strings, which are parsed as integers, and is capped at 100. A static position-keyed map backs
 * the checkboxes, which are shown only for a non-zero title bar status. Each row view carries its
 * drama id under tag_first.
 */
package com.mivaro.pptv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.pptv.db.dao.MyHistroyInfo;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeApplication;

import java.util.HashMap;
import java.util.List;

public class HistroyListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyHistroyInfo> mList;
    /**
     * Static and replaced on each construction, so all instances share the most recently created
     * map.
     */
    private static HashMap<Integer, Boolean> mIsSelected;
    private int mTitleBarStatus;

    public HistroyListAdapter(Context context, List<MyHistroyInfo> list) {
        this.mContext = context;
        this.mList = list;
        mIsSelected = new HashMap<Integer, Boolean>();
        initSelectDate();
    }

    /**
     * Resets every current position to unselected, and a null or empty list leaves the map
     * untouched.
     */
    public void initSelectDate() {
        if (mList != null && mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                getIsSelected().put(i, false);
            }
        }
    }

    /**
     * After swapping lists, call initSelectDate before showing checkboxes, since getView unboxes
     * the map entry for each position.
     */
    public void setList(List<MyHistroyInfo> mList) {
        this.mList = mList;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.pptv_my_histroy_list_item, null);
            holder = new ViewHolder();
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox_item);
            holder.mPicView = (ImageView) convertView.findViewById(R.id.drama_pic);
            holder.mTitleView = (TextView) convertView.findViewById(R.id.drama_title);
            holder.mDescView = (TextView) convertView.findViewById(R.id.drama_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String url = mList.get(position).getPicUrl();
        // A null or empty URL cancels any pending load on this recycled view and sets the default
        // picture, so a stale image cannot replace it.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, holder.mPicView, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils
                    .getInstance().imageOptions).showImageOnLoading(mContext.getResources().getDrawable(R.drawable.pptv_mine_default_pic)).showImageOnFail(mContext.getResources().getDrawable(R.drawable.pptv_mine_default_pic)).build());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.mPicView);
            holder.mPicView.setImageResource(R.drawable.pptv_mine_default_pic);
        }

        holder.mTitleView.setText(mList.get(position).getTitle());
        if (!"-1".equals(mList.get(position).getWatchTime())
                && mList.get(position).getTotalTime().equals(mList.get(position).getWatchTime())) {
            holder.mDescView.setText(mContext.getResources().getString(R.string.pptv_my_watch_to)
                + 0 + "%");
        } else {
            // Both strings must parse as integers, or parseInt throws NumberFormatException. A
            // zero on either side shows 0%, which also keeps the division below from dividing by
            // zero.
            if (Integer.parseInt(mList.get(position).getWatchTime()) == 0 || Integer.parseInt(
                mList.get(position).getTotalTime()) == 0) {
                holder.mDescView.setText(
                    mContext.getResources().getString(R.string.pptv_my_watch_to) + 0 + "%");
            } else {
                // Integer division truncates: 1800 of 3600 gives 180000 / 3600 = 50, and 1000 of
                // 3000 gives 33. Multiplying before dividing keeps whole-percent precision, and
                // results above 100, which occur when watch time exceeds total time, are clamped.
                int persent = Integer.parseInt(mList.get(position).getWatchTime()) * 100 / Integer.parseInt(
                    mList.get(position).getTotalTime());
                if (persent > 100) {
                    persent = 100;
                }
                holder.mDescView.setText(
                    mContext.getResources().getString(R.string.pptv_my_watch_to) + persent + "%");
            }
        }
        

        // Status 0 hides the checkbox, and other values show it checked from the selection map.
        if (mTitleBarStatus == 0) {
            holder.mCheckBox.setVisibility(View.GONE);
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.mCheckBox.setChecked(getIsSelected().get(position));
        }
        
        // Stored under its own key, so the ViewHolder tag set at inflation stays in place.
        convertView.setTag(R.id.tag_first, mList.get(position).getDramaId());
         
        return convertView;
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return mIsSelected;
    }

    public static class ViewHolder {
        public CheckBox mCheckBox;
        public ImageView mPicView;
        public TextView mTitleView, mDescView;
    }

    public void setTitleBarStatus(int status) {
        mTitleBarStatus = status;
    }
}
