/*
 * Adapter that lists families by name for a single-choice list: the row at mCheckedPosition gets a
 * different text color and a visible check mark, and each row shows a red dot when its item
 * reports one. setDatas and setCheckedPosition only store values, so the caller must call
 * notifyDataSetChanged for rows to redraw.
 */
package com.mivaro.smarthome.ui.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean;

import java.util.List;

public class HomeSoundBoxListAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeBean> mDatas;
    /**
     * Defaults to 0, so the first row shows as checked until a position is set; a value outside
     * the list marks no row.
     */
    private int mCheckedPosition;

    public HomeSoundBoxListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<HomeBean> mDatas) {
        this.mDatas = mDatas;
    }

    public void setCheckedPosition(int mCheckedPosition) {
        this.mCheckedPosition = mCheckedPosition;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public HomeBean getItem(int position) {
        // No null check here; getCount returns 0 when mDatas is null, so the list does not ask for
        // items then.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled with their ViewHolder kept in the view tag; every view state is set in
        // both branches below, so a reused row does not keep the previous item's look.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.app_item_sound_box, null);
            holder.mNameView = (TextView) convertView.findViewById(R.id.name);
            holder.mCheckedView = (ImageView) convertView.findViewById(R.id.checked);
            holder.mRedDotView = (ImageView) convertView.findViewById(R.id.iv_red_dot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HomeBean item = getItem(position);

        String homename = item.getFamilyName();
        holder.mNameView.setText(homename);
        if(position == mCheckedPosition) {
            holder.mNameView.setTextColor(mContext.getResources().getColor(R.color.color_30abef));
            holder.mCheckedView.setVisibility(View.VISIBLE);
        } else {
            holder.mNameView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            holder.mCheckedView.setVisibility(View.GONE);
        }
        if (item.isRedDotShow()) {
            holder.mRedDotView.setVisibility(View.VISIBLE);
        } else {
            holder.mRedDotView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView mNameView;
        public ImageView mCheckedView;
        public ImageView mRedDotView;
    }
}
